/*
 * Binds the simple homepage layout to a holder of typed, non-null view references. inflate creates
 * the layout and passes its root to bind, and bind finds each required child by ID before it
 * builds the holder. A failed lookup stops binding with an error that names the first missing ID.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentSimpleHomepageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A FrameLayout under inner_fragment; the holder only stores the reference.
   */
  @NonNull
  public final FrameLayout innerFragment;

  /**
   * Both magazineLayout and searchLayout are AppCompatImageView, so the views under those IDs must
   * be of that class or a subclass.
   */
  @NonNull
  public final AppCompatImageView magazineLayout;

  /**
   * The same object as the root, set by a cast in bind.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final AppCompatImageView searchLayout;

  @NonNull
  public final FrameLayout topBar;

  private FragmentSimpleHomepageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout innerFragment,
      @NonNull AppCompatImageView magazineLayout, @NonNull CoordinatorLayout mainView,
      @NonNull AppCompatImageView searchLayout, @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.innerFragment = innerFragment;
    this.magazineLayout = magazineLayout;
    this.mainView = mainView;
    this.searchLayout = searchLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSimpleHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSimpleHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToParent true requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_simple_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSimpleHomepageBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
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

      // A root that is not a CoordinatorLayout throws ClassCastException here, after three lookups
      // have already passed.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.search_layout;
      AppCompatImageView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root is passed twice, once as rootView
      // and once as mainView.
      return new FragmentSimpleHomepageBinding((CoordinatorLayout) rootView, appBarLayout,
          innerFragment, magazineLayout, mainView, searchLayout, topBar);
    }
    // Reports only the first missing ID, e.g. search_layout when both it and top_bar are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
