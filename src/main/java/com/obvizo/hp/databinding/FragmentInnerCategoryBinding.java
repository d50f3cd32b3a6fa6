/*
 * Binds the fragment_inner_category layout to one object holding the root and eight required
 * children as final typed fields. inflate creates the tree from a LayoutInflater and delegates to
 * bind. bind resolves each child by id in a set order, stops at the first missing one, and throws
 * a NullPointerException naming it. Every field of a constructed instance is therefore non-null,
 * and the views it refers to do not change over its life.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentInnerCategoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout innerFragment;

  @NonNull
  public final AppCompatImageView magazineLayout;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final AppCompatImageView searchLayout;

  @NonNull
  public final FrameLayout tagsSliderLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout topBar;

  /**
   * Arguments are positional, and three of them are FrameLayouts, so swapping innerFragment,
   * tagsSliderLayout or topBar would still compile but bind the wrong views.
   */
  private FragmentInnerCategoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull FrameLayout innerFragment, @NonNull AppCompatImageView magazineLayout,
      @NonNull CoordinatorLayout mainView, @NonNull AppCompatImageView searchLayout,
      @NonNull FrameLayout tagsSliderLayout, @NonNull TextView title, @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.innerFragment = innerFragment;
    this.magazineLayout = magazineLayout;
    this.mainView = mainView;
    this.searchLayout = searchLayout;
    this.tagsSliderLayout = tagsSliderLayout;
    this.title = title;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInnerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the returned root has no parent
    // yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInnerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. When attachToParent is true, parent must be non-null, because addView follows on it.
    View root = inflater.inflate(R.layout.fragment_inner_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInnerCategoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so when a break happens, id names exactly the view
    // that was absent. If both close and title are missing, for instance, only close is reported,
    // because it is checked first.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.close;
      // The local's declared type fixes what findChildViewById returns. If the view with this id
      // is of another class, a ClassCastException is thrown here rather than a missing-view error.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.inner_fragment;
      FrameLayout innerFragment = ViewBindings.findChildViewById(rootView, id);
      if (innerFragment == null) {
        break missingId;
      }

      id = R.id.magazine_layout;
      AppCompatImageView magazineLayout = ViewBindings.findChildViewById(rootView, id);
      if (magazineLayout == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, since child search skips the root. A root of
      // another type fails here, after four successful lookups.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.search_layout;
      AppCompatImageView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tags_slider_layout;
      FrameLayout tagsSliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsSliderLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // All eight lookups have succeeded here, so the constructor's @NonNull fields hold.
      return new FragmentInnerCategoryBinding((CoordinatorLayout) rootView, appBarLayout, close,
          innerFragment, magazineLayout, mainView, searchLayout, tagsSliderLayout, title, topBar);
    }
    // getResourceName gives the package:id/name form for the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
