/*
 * Wraps the view tree of the activity_after_buying_susbcription_choose layout and keeps its
 * required views in final fields. Inflating always goes through bind, which is the only caller of
 * the private constructor. An instance therefore exists only after every looked-up child was
 * found; otherwise bind throws and names the first id it lacked.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityAfterBuyingSusbcriptionChooseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FrameLayout createButton;

  @NonNull
  public final TextView createButtonClickable;

  @NonNull
  public final FrameLayout loginButton;

  @NonNull
  public final TextView loginButtonClickable;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TextView skip;

  /**
   * The constructor only stores references, and its sole caller, bind, has already checked each
   * argument.
   */
  private ActivityAfterBuyingSusbcriptionChooseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull FrameLayout createButton, @NonNull TextView createButtonClickable,
      @NonNull FrameLayout loginButton, @NonNull TextView loginButtonClickable,
      @NonNull CoordinatorLayout mainView, @NonNull TextView skip) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.createButton = createButton;
    this.createButtonClickable = createButtonClickable;
    this.loginButton = loginButton;
    this.loginButtonClickable = loginButtonClickable;
    this.mainView = mainView;
    this.skip = skip;
  }

  /**
   * Returns the same CoordinatorLayout that mainView holds.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfterBuyingSusbcriptionChooseBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout parameters from a container and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfterBuyingSusbcriptionChooseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; attaching is done separately below, so the same
    // bind call follows in either case. When attachToParent is true, the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_after_buying_susbcription_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAfterBuyingSusbcriptionChooseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup sets id before its search, so a break carries exactly the id that failed. Of the
    // seven lookups, the first one that returns null decides the message.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.create_button;
      FrameLayout createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.create_button_clickable;
      TextView createButtonClickable = ViewBindings.findChildViewById(rootView, id);
      if (createButtonClickable == null) {
        break missingId;
      }

      id = R.id.login_button;
      FrameLayout loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_button_clickable;
      TextView loginButtonClickable = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonClickable == null) {
        break missingId;
      }

      // mainView is not searched for: it is the root cast to CoordinatorLayout. A root of another
      // type raises ClassCastException here, after six lookups have already succeeded.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      // skip is the last check, so when only skip is missing, the earlier finds are dropped and
      // the exception names skip.
      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      return new ActivityAfterBuyingSusbcriptionChooseBinding((CoordinatorLayout) rootView,
          appBarLayout, close, createButton, createButtonClickable, loginButton,
          loginButtonClickable, mainView, skip);
    }
    // The numeric id left by the break is turned into its package:id/entry name, which is
    // concatenated onto the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
