/*
 * Gives typed access to the view_my_category_selected layout. inflate builds the tree and passes
 * its root to bind. bind resolves five required children in a fixed order and builds the binding
 * only if all five exist; otherwise it throws a NullPointerException naming the first id it could
 * not find. The binding holds just these references and the LinearLayout root.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewMyCategorySelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other public fields, this is final and set once from a lookup in bind that was
   * checked for null.
   */
  @NonNull
  public final ImageView dragItem;

  @NonNull
  public final ShapeableImageView gfx;

  @NonNull
  public final TextView myCategoryName;

  @NonNull
  public final ImageView myCategoryRemove;

  /**
   * Typed as plain View, so any view class placed under the separator id is accepted without a
   * cast failure.
   */
  @NonNull
  public final View separator;

  /**
   * Private constructor; instances come only from bind, after every argument was found.
   */
  private ViewMyCategorySelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dragItem, @NonNull ShapeableImageView gfx,
      @NonNull TextView myCategoryName, @NonNull ImageView myCategoryRemove,
      @NonNull View separator) {
    this.rootView = rootView;
    this.dragItem = dragItem;
    this.gfx = gfx;
    this.myCategoryName = myCategoryName;
    this.myCategoryRemove = myCategoryRemove;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategorySelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategorySelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back, not the parent. When attachToParent
    // is true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.view_my_category_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategorySelectedBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Order decides the error: with drag_item present and gfx missing, the exception names gfx.
      id = R.id.drag_item;
      ImageView dragItem = ViewBindings.findChildViewById(rootView, id);
      if (dragItem == null) {
        break missingId;
      }

      id = R.id.gfx;
      ShapeableImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
        break missingId;
      }

      id = R.id.my_category_name;
      TextView myCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (myCategoryName == null) {
        break missingId;
      }

      id = R.id.my_category_remove;
      ImageView myCategoryRemove = ViewBindings.findChildViewById(rootView, id);
      if (myCategoryRemove == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root must really be a LinearLayout, or this cast throws ClassCastException.
      return new ViewMyCategorySelectedBinding((LinearLayout) rootView, dragItem, gfx,
          myCategoryName, myCategoryRemove, separator);
    }
    // Resolves the id to its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
