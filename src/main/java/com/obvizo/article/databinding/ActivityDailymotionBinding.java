/*
 * Binds the Dailymotion player screen to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up, below the root and in a fixed order, the close icon, the pip icon,
 * the player web view and the top bar. An instance is returned only when all four are found;
 * otherwise bind throws and names the first ID that failed. Each field is final and assigned once
 * in the private constructor.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dailymotion.android.player.sdk.PlayerWebView;
import com.obvizo.article.R;

public final class ActivityDailymotionBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView close;
    @NonNull
    public final AppCompatImageView pip;
    @NonNull
    public final PlayerWebView player;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout topBar;

    private ActivityDailymotionBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView close, @NonNull AppCompatImageView pip, @NonNull PlayerWebView player, @NonNull LinearLayout topBar) {
        this.rootView = rootView;
        this.close = close;
        this.pip = pip;
        this.player = player;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDailymotionBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attach, so the caller places getRoot()
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDailymotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The parent, when present, only shapes layout params, and
        // addView below does the attach, which needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.activity_dailymotion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDailymotionBinding bind(@NonNull View rootView) {

        int id = R.id.close;
        // id is reassigned before each lookup, so after a break the throw reports the view that
        // failed. For example, if close and pip are found but player is not, the message names the
        // player ID and top_bar is never searched.
        missingId: {
            AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.pip;
            AppCompatImageView pip = ViewBindings.findChildViewById(rootView, id);
            if (pip == null) {
                break missingId;
            }

            id = R.id.player;
            PlayerWebView player = ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missingId;
            }

            id = R.id.top_bar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The root is not searched for but cast to FrameLayout, which throws
            // ClassCastException if the layout's root has another type.
            return new ActivityDailymotionBinding((FrameLayout) rootView, close, pip, player, topBar);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
