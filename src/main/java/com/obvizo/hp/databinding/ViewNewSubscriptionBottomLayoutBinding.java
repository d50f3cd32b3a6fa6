/*
 * Gives typed access to the view_new_subscription_bottom_layout layout. inflate builds the tree
 * and bind resolves its single required child, new_subscription_advantage_4. If that child is
 * absent, bind throws a NullPointerException naming it. Otherwise the binding holds that child and
 * the LinearLayout root.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ViewNewSubscriptionBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and set only from bind's checked lookup, so it is never null on a binding.
   */
  @NonNull
  public final LinearLayout newSubscriptionAdvantage4;

  /**
   * Private; bind is the only way to build one.
   */
  private ViewNewSubscriptionBottomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout newSubscriptionAdvantage4) {
    this.rootView = rootView;
    this.newSubscriptionAdvantage4 = newSubscriptionAdvantage4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewSubscriptionBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewSubscriptionBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's own root for binding. With attachToParent true, the
    // parent must be non-null since addView is called on it.
    View root = inflater.inflate(R.layout.view_new_subscription_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewSubscriptionBottomLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // With only one lookup, this id is the only one the error can name.
      id = R.id.new_subscription_advantage_4;
      LinearLayout newSubscriptionAdvantage4 = ViewBindings.findChildViewById(rootView, id);
      if (newSubscriptionAdvantage4 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ViewNewSubscriptionBottomLayoutBinding((LinearLayout) rootView,
          newSubscriptionAdvantage4);
    }
    // Converts the id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
