/*
 * Binds the web-view video screen to typed fields. inflate produces the tree and bind checks for
 * the close icon, the pip icon, the top bar and the web view, in that order, under the root. A
 * single null lookup aborts binding with an exception naming its ID. Success wraps the root, cast
 * to FrameLayout, with the four views in an immutable holder.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ActivityVideoWebviewBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView close;
    @NonNull
    public final AppCompatImageView pip;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    public final WebView webview;

    private ActivityVideoWebviewBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView close, @NonNull AppCompatImageView pip, @NonNull LinearLayout topBar, @NonNull WebView webview) {
        this.rootView = rootView;
        this.close = close;
        this.pip = pip;
        this.topBar = topBar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): nothing is attached, so getRoot() must be
        // added by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached even when a parent is passed, which only affects its
        // layout params. The later addView is the only attach step, and it dereferences parent, so
        // attachToParent true needs a parent.
        View root = inflater.inflate(R.layout.activity_video_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoWebviewBinding bind(@NonNull View rootView) {

        int id = R.id.close;
        // Lookups run in a fixed order and stop at the first miss. The labeled break skips the
        // return, and the throw reads id, which was set just before the failed lookup.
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

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The root itself is never looked up; casting it to FrameLayout throws
            // ClassCastException if the layout root is a different view type.
            return new ActivityVideoWebviewBinding((FrameLayout) rootView, close, pip, topBar, webview);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
