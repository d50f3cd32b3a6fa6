/*
 * Binds new_hp_item_order_button, whose root is a LinearLayout holding one required TextView,
 * order_more; getRoot is narrowed to LinearLayout to match. bind is the only place instances are
 * created, and it throws a NullPointerException naming order_more if that view is missing.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class NewHpItemOrderButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderMore;

  private NewHpItemOrderButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView orderMore) {
    this.rootView = rootView;
    this.orderMore = orderMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHpItemOrderButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and has no layout parameters taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHpItemOrderButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the button root; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.new_hp_item_order_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHpItemOrderButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required child view if it is missing.
    int id;
    missingId: {
      id = R.id.order_more;
      TextView orderMore = ViewBindings.findChildViewById(rootView, id);
      if (orderMore == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with any other root class throws
      // ClassCastException here.
      return new NewHpItemOrderButtonBinding((LinearLayout) rootView, orderMore);
    }
    // The only id that can reach this point is order_more, so the message reads "Missing required
    // view with ID: <package>:id/order_more".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
