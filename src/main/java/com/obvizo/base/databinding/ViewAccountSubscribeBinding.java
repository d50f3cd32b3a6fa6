/*
 * Binds the view_account_subscribe layout: a FrameLayout root containing an image, a LinearLayout
 * and an inner FrameLayout. inflate builds the views from the layout resource and bind checks that
 * all three children exist by id before creating the binding. If any child is missing, bind throws
 * instead of returning a partial binding.
 */
package com.obvizo.base.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.base.R;

@SuppressLint("NonConstantResourceId")
public final class ViewAccountSubscribeBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final ImageView gfx;

  @NonNull public final LinearLayout subscribe;

  /**
   * Found by id beneath the root, so it is a different FrameLayout from the one getRoot returns.
   */
  @NonNull public final FrameLayout subscribeLayout;

  private ViewAccountSubscribeBinding(@NonNull FrameLayout rootView, @NonNull ImageView gfx,
      @NonNull LinearLayout subscribe, @NonNull FrameLayout subscribeLayout) {
    this.rootView = rootView;
    this.gfx = gfx;
    this.subscribe = subscribe;
    this.subscribeLayout = subscribeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountSubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountSubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root pointing at this layout's own FrameLayout, while a
    // supplied parent still gives it matching layout params.
    View root = inflater.inflate(R.layout.view_account_subscribe, parent, false);
    // A true flag needs a non-null parent, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountSubscribeBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run gfx, then subscribe, then subscribe_layout. The first null result breaks out
    // with its id already stored for the message.
    missingId: {
      id = R.id.gfx;
      ImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
        break missingId;
      }

      id = R.id.subscribe;
      LinearLayout subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.subscribe_layout;
      FrameLayout subscribeLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscribeLayout == null) {
        break missingId;
      }

      // All three children were found by this point; only the cast of the root to FrameLayout can
      // still fail.
      return new ViewAccountSubscribeBinding((FrameLayout) rootView, gfx, subscribe,
          subscribeLayout);
    }
    // Reports the missing view by resource name, for instance one ending in id/subscribe when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
