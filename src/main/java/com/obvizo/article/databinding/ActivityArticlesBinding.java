/*
 * Wraps the articles layout in typed view references. inflate builds the view tree and hands its
 * root to bind. bind finds the fragment container and the pager below the root, and throws as soon
 * as one is missing. The root is used twice, both as getRoot() and as mainView.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvizo.article.R;

public final class ActivityArticlesBinding implements ViewBinding {
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final FrameLayout mainView;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    private final FrameLayout rootView;

    private ActivityArticlesBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout mainView, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.mainView = mainView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityArticlesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add getRoot() to a
        // hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityArticlesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. A given parent only supplies layout params, and the
        // attach is done below by hand, so attachToParent true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.activity_articles, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityArticlesBinding bind(@NonNull View rootView) {

        int id = R.id.fragment_container;
        // A failed lookup breaks out of this block to the throw, with id still holding the ID that
        // was not found.
        missingId: {
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // mainView is not looked up. It is the root cast to FrameLayout, the same object
            // getRoot() returns, so a root of any other type throws ClassCastException here.
            FrameLayout mainView = (FrameLayout) rootView;

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            return new ActivityArticlesBinding((FrameLayout) rootView, fragmentContainer, mainView, pager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
