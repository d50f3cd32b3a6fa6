/*
 * Gives typed access to the view_new_drawer_normal_item layout. Its fields, lookup order and error
 * path match the main item binding, but it inflates a different layout resource. inflate hands the
 * inflated root to bind. bind requires clickable, separator and text, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ViewNewDrawerNormalItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout; a different view class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout clickable;

  /**
   * Plain View type, so any class of view at the separator id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView text;

  /**
   * Private; every instance comes from bind after all three lookups succeeded.
   */
  private ViewNewDrawerNormalItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout clickable, @NonNull View separator, @NonNull TextView text) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.separator = separator;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewDrawerNormalItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewDrawerNormalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent. Any
    // attaching is done by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_new_drawer_normal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewDrawerNormalItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Ordered checks: if clickable and text are both missing, only clickable is named.
      id = R.id.clickable;
      FrameLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root class throws ClassCastException.
      return new ViewNewDrawerNormalItemBinding((LinearLayout) rootView, clickable, separator,
          text);
    }
    // Gives the message a package:type/entry name instead of a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
