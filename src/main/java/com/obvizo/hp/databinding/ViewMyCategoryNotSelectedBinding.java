/*
 * Holds the views of the view_my_category_not_selected layout: a LinearLayout root with a
 * ShapeableImageView, a FrameLayout add control and a TextView name. inflate builds the tree and
 * hands it to bind. bind resolves those three children in that order, stops at the first one it
 * cannot find, and reports it by resource name.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewMyCategoryNotSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView gfx;

  @NonNull
  public final FrameLayout myCategoryAdd;

  @NonNull
  public final TextView myCategoryName;

  private ViewMyCategoryNotSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView gfx, @NonNull FrameLayout myCategoryAdd,
      @NonNull TextView myCategoryName) {
    this.rootView = rootView;
    this.gfx = gfx;
    this.myCategoryAdd = myCategoryAdd;
    this.myCategoryName = myCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategoryNotSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategoryNotSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout root because attachToRoot is false. Attaching to parent, if
    // asked for, is done next and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_my_category_not_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategoryNotSelectedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    missingId: {
      // Each id is set before its lookup, so a break leaves id naming the absent view. For
      // example, a layout lacking my_category_add makes the exception name that id even though gfx
      // was found.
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

      // The LinearLayout cast is unchecked and throws ClassCastException for any other root type.
      return new ViewMyCategoryNotSelectedBinding((LinearLayout) rootView, gfx, myCategoryAdd,
          myCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
