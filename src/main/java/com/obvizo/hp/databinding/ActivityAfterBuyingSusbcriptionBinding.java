/*
 * Wraps the view tree of the activity_after_buying_susbcription layout and holds its required
 * views in final fields. Both inflate overloads build the tree and pass it to bind. bind finds
 * each child by id and constructs the binding only when all of them are present, so a returned
 * instance never holds a null view.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityAfterBuyingSusbcriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  /**
   * This is the same object as the root, because bind casts the root view itself rather than
   * searching for a child.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TextView subscriptionHeader;

  private ActivityAfterBuyingSusbcriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull CoordinatorLayout mainView, @NonNull TextView subscriptionHeader) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.mainView = mainView;
    this.subscriptionHeader = subscriptionHeader;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAfterBuyingSusbcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAfterBuyingSusbcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout parameters resolve against it, and the attaching
    // happens in the next step. If attachToParent is true and the parent is null, the call fails
    // at addView.
    View root = inflater.inflate(R.layout.activity_after_buying_susbcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAfterBuyingSusbcriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are checked in field order, so if both close and subscription_header are absent, the
    // exception names close.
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

      // This throws ClassCastException if the root is not a CoordinatorLayout, and it happens only
      // after the app bar and close lookups have succeeded.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.subscription_header;
      TextView subscriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionHeader == null) {
        break missingId;
      }

      return new ActivityAfterBuyingSusbcriptionBinding((CoordinatorLayout) rootView, appBarLayout,
          close, mainView, subscriptionHeader);
    }
    // getResourceName gives the full package:id/entry name, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
