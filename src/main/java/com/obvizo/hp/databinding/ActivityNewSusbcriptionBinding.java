/*
 * Wraps the activity_new_susbcription layout, whose CoordinatorLayout root holds nine required
 * child views. Among them are the subscriptionItems LinearLayout and a FrameLayout named
 * fakeClickableCatcher. Both inflate overloads create the tree and pass it to bind. bind searches
 * for each child by id in a fixed order and either returns a binding with every field set or
 * throws NullPointerException naming the first id not found. mainView and getRoot give back the
 * same root object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityNewSusbcriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  /**
   * This view is looked up like any other child; bind only checks that a FrameLayout with this id
   * exists.
   */
  @NonNull
  public final FrameLayout fakeClickableCatcher;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TextView subscriptionHeader;

  @NonNull
  public final LinearLayout subscriptionItems;

  /**
   * It is declared as a LinearLayout, so the layout must use that type or a subclass of it at this
   * id.
   */
  @NonNull
  public final LinearLayout subscriptionLoginClickable;

  @NonNull
  public final TextView subscriptionLoginText;

  /**
   * subscriptionOnline is a TextView and subscriptionOnlineLayout is a FrameLayout; they are
   * separate lookups with separate ids.
   */
  @NonNull
  public final TextView subscriptionOnline;

  @NonNull
  public final FrameLayout subscriptionOnlineLayout;

  /**
   * The constructor is private, and only bind calls it, after all nine lookups have succeeded.
   */
  private ActivityNewSusbcriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull FrameLayout fakeClickableCatcher, @NonNull CoordinatorLayout mainView,
      @NonNull TextView subscriptionHeader, @NonNull LinearLayout subscriptionItems,
      @NonNull LinearLayout subscriptionLoginClickable, @NonNull TextView subscriptionLoginText,
      @NonNull TextView subscriptionOnline, @NonNull FrameLayout subscriptionOnlineLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.fakeClickableCatcher = fakeClickableCatcher;
    this.mainView = mainView;
    this.subscriptionHeader = subscriptionHeader;
    this.subscriptionItems = subscriptionItems;
    this.subscriptionLoginClickable = subscriptionLoginClickable;
    this.subscriptionLoginText = subscriptionLoginText;
    this.subscriptionOnline = subscriptionOnline;
    this.subscriptionOnlineLayout = subscriptionOnlineLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewSusbcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the root is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewSusbcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than by the inflater, and a true value
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_new_susbcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewSusbcriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each of the nine lookups. For example, if subscription_items and
    // subscription_online are both absent, the break happens at subscription_items and that name
    // reaches the message.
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

      id = R.id.fake_clickable_catcher;
      FrameLayout fakeClickableCatcher = ViewBindings.findChildViewById(rootView, id);
      if (fakeClickableCatcher == null) {
        break missingId;
      }

      // This is the root itself, cast; a root that is not a CoordinatorLayout throws
      // ClassCastException here, after three lookups have passed.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.subscription_header;
      TextView subscriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeader == null) {
        break missingId;
      }

      id = R.id.subscription_items;
      LinearLayout subscriptionItems = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItems == null) {
        break missingId;
      }

      id = R.id.subscription_login_clickable;
      LinearLayout subscriptionLoginClickable = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoginClickable == null) {
        break missingId;
      }

      id = R.id.subscription_login_text;
      TextView subscriptionLoginText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLoginText == null) {
        break missingId;
      }

      id = R.id.subscription_online;
      TextView subscriptionOnline = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOnline == null) {
        break missingId;
      }

      // This is the final lookup, so reaching the return below means all nine children were found.
      id = R.id.subscription_online_layout;
      FrameLayout subscriptionOnlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOnlineLayout == null) {
        break missingId;
      }

      return new ActivityNewSusbcriptionBinding((CoordinatorLayout) rootView, appBarLayout, close,
          fakeClickableCatcher, mainView, subscriptionHeader, subscriptionItems,
          subscriptionLoginClickable, subscriptionLoginText, subscriptionOnline,
          subscriptionOnlineLayout);
    }
    // The id is turned into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
