/*
 * Wraps the activity_susbcription layout, whose CoordinatorLayout root must contain twelve
 * specific child views, and exposes them as final fields. Both inflate overloads build the view
 * tree and hand it to bind, the only caller of the private constructor. bind searches for each id
 * in a fixed order and throws NullPointerException naming the first absent one, so any instance it
 * returns has all fields non-null. The root serves as both getRoot and mainView.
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

public final class ActivitySusbcriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  /**
   * This is a required FrameLayout, looked up third, right before the root is cast.
   */
  @NonNull
  public final FrameLayout fakeClickableCatcher;

  @NonNull
  public final CoordinatorLayout mainView;

  /**
   * subscriptionAdvantage4Disable and subscriptionAdvantage4Enable are two distinct LinearLayouts,
   * and bind requires both of them to be present in the layout.
   */
  @NonNull
  public final LinearLayout subscriptionAdvantage4Disable;

  @NonNull
  public final LinearLayout subscriptionAdvantage4Enable;

  @NonNull
  public final TextView subscriptionCgv;

  @NonNull
  public final LinearLayout subscriptionItems;

  @NonNull
  public final TextView subscriptionLastInfo;

  @NonNull
  public final LinearLayout subscriptionLoginClickable;

  @NonNull
  public final TextView subscriptionLoginText;

  @NonNull
  public final TextView subscriptionOnline;

  @NonNull
  public final FrameLayout subscriptionOnlineLayout;

  /**
   * The constructor takes the root twice, as rootView and as mainView, and only bind calls it.
   */
  private ActivitySusbcriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull FrameLayout fakeClickableCatcher, @NonNull CoordinatorLayout mainView,
      @NonNull LinearLayout subscriptionAdvantage4Disable,
      @NonNull LinearLayout subscriptionAdvantage4Enable, @NonNull TextView subscriptionCgv,
      @NonNull LinearLayout subscriptionItems, @NonNull TextView subscriptionLastInfo,
      @NonNull LinearLayout subscriptionLoginClickable, @NonNull TextView subscriptionLoginText,
      @NonNull TextView subscriptionOnline, @NonNull FrameLayout subscriptionOnlineLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.fakeClickableCatcher = fakeClickableCatcher;
    this.mainView = mainView;
    this.subscriptionAdvantage4Disable = subscriptionAdvantage4Disable;
    this.subscriptionAdvantage4Enable = subscriptionAdvantage4Enable;
    this.subscriptionCgv = subscriptionCgv;
    this.subscriptionItems = subscriptionItems;
    this.subscriptionLastInfo = subscriptionLastInfo;
    this.subscriptionLoginClickable = subscriptionLoginClickable;
    this.subscriptionLoginText = subscriptionLoginText;
    this.subscriptionOnline = subscriptionOnline;
    this.subscriptionOnlineLayout = subscriptionOnlineLayout;
  }

  /**
   * Returns the same object that mainView holds.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySusbcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySusbcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here; the attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_susbcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySusbcriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With twelve ordered lookups, the reported id is the earliest missing one in this order. For
    // example, if subscription_cgv and subscription_last_info are both absent, the message names
    // subscription_cgv.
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

      // This is not a search: the root is cast, and a root of another type throws
      // ClassCastException once the first three lookups have passed.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      // Each lookup result is cast on assignment to its declared type. A view of the wrong type at
      // an id therefore throws ClassCastException rather than breaking out.
      id = R.id.subscription_advantage_4_disable;
      LinearLayout subscriptionAdvantage4Disable = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionAdvantage4Disable == null) {
        break missingId;
      }

      id = R.id.subscription_advantage_4_enable;
      LinearLayout subscriptionAdvantage4Enable = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionAdvantage4Enable == null) {
        break missingId;
      }

      id = R.id.subscription_cgv;
      TextView subscriptionCgv = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCgv == null) {
        break missingId;
      }

      // Ids such as subscription_items live in the shared R.id, but the search is limited to this
      // root's children, so a view with the same id elsewhere does not count.
      id = R.id.subscription_items;
      LinearLayout subscriptionItems = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionItems == null) {
        break missingId;
      }

      id = R.id.subscription_last_info;
      TextView subscriptionLastInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLastInfo == null) {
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

      // This is the last of the twelve checks, and only past it is the binding constructed.
      id = R.id.subscription_online_layout;
      FrameLayout subscriptionOnlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOnlineLayout == null) {
        break missingId;
      }

      return new ActivitySusbcriptionBinding((CoordinatorLayout) rootView, appBarLayout, close,
          fakeClickableCatcher, mainView, subscriptionAdvantage4Disable,
          subscriptionAdvantage4Enable, subscriptionCgv, subscriptionItems, subscriptionLastInfo,
          subscriptionLoginClickable, subscriptionLoginText, subscriptionOnline,
          subscriptionOnlineLayout);
    }
    // The id left by the break becomes its package:id/entry name, which is concatenated onto the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
