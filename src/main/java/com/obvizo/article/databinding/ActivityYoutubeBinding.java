/*
 * Binds the YouTube player screen to typed fields. inflate builds the tree and bind resolves the
 * close and pip icons, the top bar and the YouTubePlayerView below the root, in that order. If any
 * lookup yields null, bind stops there and throws with that view's resource name. Otherwise it
 * returns a holder of the root, cast to FrameLayout, and the four views, each final.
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

import com.obvizo.article.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class ActivityYoutubeBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView close;
    @NonNull
    public final AppCompatImageView pip;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final YouTubePlayerView youtubeView;

    private ActivityYoutubeBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView close, @NonNull AppCompatImageView pip, @NonNull LinearLayout topBar, @NonNull YouTubePlayerView youtubeView) {
        this.rootView = rootView;
        this.close = close;
        this.pip = pip;
        this.topBar = topBar;
        this.youtubeView = youtubeView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving placement of getRoot() to the
        // caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYoutubeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is never done by the inflater. A supplied parent only contributes layout params,
        // and attaching happens in addView only when asked, which throws if parent is null.
        View root = inflater.inflate(R.layout.activity_youtube, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYoutubeBinding bind(@NonNull View rootView) {

        int id = R.id.close;
        // After each assignment, id names the view about to be checked. If, say, topBar is absent,
        // control breaks here with id equal to the top_bar ID, and youtube_view is not looked up.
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

            id = R.id.top_bar;
            LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.youtube_view;
            YouTubePlayerView youtubeView = ViewBindings.findChildViewById(rootView, id);
            if (youtubeView == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded. The root is cast rather than searched,
            // so a non-FrameLayout root throws ClassCastException.
            return new ActivityYoutubeBinding((FrameLayout) rootView, close, pip, topBar, youtubeView);
        }
        // The message is built from the resource name of the failed ID, resolved through the
        // root's Resources.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
