/*
 * Wraps the fragment_homepage layout in an object with a final typed field for each of its six
 * required child views plus the root. inflate builds the tree and passes it to bind, or a caller
 * can call bind directly on a tree it already has. bind checks the children in a fixed order and
 * throws on the first one it cannot find, so an instance exists only when all of them are present.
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
import androidx.viewpager.widget.ViewPager;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentHomepageBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView magazineLayout;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final AppCompatImageView searchLayout;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final FrameLayout topBar;

  /**
   * Private, so the only way to get an instance is bind, which has checked every view first.
   */
  private FragmentHomepageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView magazineLayout,
      @NonNull CoordinatorLayout mainView, @NonNull ViewPager pager,
      @NonNull AppCompatImageView searchLayout, @NonNull TabLayout tab,
      @NonNull FrameLayout topBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.magazineLayout = magazineLayout;
    this.mainView = mainView;
    this.pager = pager;
    this.searchLayout = searchLayout;
    this.tab = tab;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that layout params are built for it. Attaching is left to the
    // explicit addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomepageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The first failed lookup leaves id at that view's id and jumps to the throw. Later views are
    // then not checked, so only one missing id is reported per call.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.magazine_layout;
      AppCompatImageView magazineLayout = ViewBindings.findChildViewById(rootView, id);
      if (magazineLayout == null) {
        break missingId;
      }

      // The root is taken by cast rather than by lookup, because findChildViewById does not match
      // the root itself. This cast runs after the first two lookups, so a missing app_bar_layout
      // or magazine_layout is reported before a wrong root type.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search_layout;
      AppCompatImageView searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // rootView and mainView are the same object, passed twice so that getRoot and the public
      // field both reach it.
      return new FragmentHomepageBinding((CoordinatorLayout) rootView, appBarLayout, magazineLayout,
          mainView, pager, searchLayout, tab, topBar);
    }
    // The id here is always the one whose lookup returned null. getResourceName turns it into a
    // readable package:id/name string for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
