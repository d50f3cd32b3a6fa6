/*
 * Holds the views of the view_my_category_search_selected layout, inside a LinearLayout root.
 * These are the same image, add frame and name text as the not-selected layout, plus an ImageView
 * under my_category_remove. A tree is bound through inflate or a direct bind call. bind requires
 * all four children to exist below the root and returns a holder whose fields never change after
 * construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewMyCategorySearchSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView gfx;

  @NonNull
  public final FrameLayout myCategoryAdd;

  @NonNull
  public final TextView myCategoryName;

  /**
   * Required like the other children; a layout without my_category_remove cannot be bound by this
   * class.
   */
  @NonNull
  public final ImageView myCategoryRemove;

  private ViewMyCategorySearchSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView gfx, @NonNull FrameLayout myCategoryAdd,
      @NonNull TextView myCategoryName, @NonNull ImageView myCategoryRemove) {
    this.rootView = rootView;
    this.gfx = gfx;
    this.myCategoryAdd = myCategoryAdd;
    this.myCategoryName = myCategoryName;
    this.myCategoryRemove = myCategoryRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategorySearchSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategorySearchSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the view is attached in the next step when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.view_my_category_search_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategorySearchSelectedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // Lookups run gfx, my_category_add, my_category_name, my_category_remove. The first null
    // breaks out with id set to that view, so a tree missing both name and remove reports only
    // my_category_name.
    missingId: {
      id = R.id.gfx;
      ShapeableImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
        break missingId;
      }

      id = R.id.my_category_add;
      FrameLayout myCategoryAdd = ViewBindings.findChildViewById(rootView, id);
      if (myCategoryAdd == null) {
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

      return new ViewMyCategorySearchSelectedBinding((LinearLayout) rootView, gfx, myCategoryAdd,
          myCategoryName, myCategoryRemove);
    }
    // The exception message joins the fixed text with the resource name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
