/*
 * Gives callers typed, final references to the views of the fragment_help layout, so they reach
 * each view through a field instead of repeated id lookups. A caller either calls inflate, which
 * builds the tree and hands it to bind, or passes an already inflated tree straight to bind. bind
 * looks up nine required children by id in a fixed order and builds an instance only when every
 * one is found. Otherwise it throws, naming the first id that was missing.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentHelpBinding implements ViewBinding {
  /**
   * Top of the tree that was bound. It is the same object as mainView, because bind fills both
   * from the one root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout cgvClickable;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout contactClickable;

  @NonNull
  public final TextView environmentInfo;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final LinearLayout openSourceClickable;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final TextView versionInfo;

  /**
   * Private, so instances come only from bind, after every argument has been checked as non-null.
   */
  private FragmentHelpBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout cgvClickable,
      @NonNull ImageView close, @NonNull LinearLayout contactClickable,
      @NonNull TextView environmentInfo, @NonNull CoordinatorLayout mainView,
      @NonNull LinearLayout openSourceClickable, @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout topBar, @NonNull TextView versionInfo) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cgvClickable = cgvClickable;
    this.close = close;
    this.contactClickable = contactClickable;
    this.environmentInfo = environmentInfo;
    this.mainView = mainView;
    this.openSourceClickable = openSourceClickable;
    this.scrollView = scrollView;
    this.topBar = topBar;
    this.versionInfo = versionInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the parent
    // without adding the view. The add, when asked for, happens just below.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump past the constructor to the throw, with id
    // still holding the id that failed. For example, if close is absent, the two earlier lookups
    // succeed and id is left at R.id.close.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.cgv_clickable;
      LinearLayout cgvClickable = ViewBindings.findChildViewById(rootView, id);
      if (cgvClickable == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.contact_clickable;
      LinearLayout contactClickable = ViewBindings.findChildViewById(rootView, id);
      if (contactClickable == null) {
        break missingId;
      }

      id = R.id.environment_info;
      TextView environmentInfo = ViewBindings.findChildViewById(rootView, id);
      if (environmentInfo == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so mainView comes from casting the
      // root itself. A root that is not a CoordinatorLayout throws ClassCastException here, but
      // only after the five lookups above have succeeded.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.open_source_clickable;
      LinearLayout openSourceClickable = ViewBindings.findChildViewById(rootView, id);
      if (openSourceClickable == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.version_info;
      TextView versionInfo = ViewBindings.findChildViewById(rootView, id);
      if (versionInfo == null) {
        break missingId;
      }

      return new FragmentHelpBinding((CoordinatorLayout) rootView, appBarLayout, cgvClickable,
          close, contactClickable, environmentInfo, mainView, openSourceClickable, scrollView,
          topBar, versionInfo);
    }
    // Reached only through a break. getResourceName returns the full package:id/name form, so the
    // message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
