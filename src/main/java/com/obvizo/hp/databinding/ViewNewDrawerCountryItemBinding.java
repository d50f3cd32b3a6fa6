/*
 * Gives typed access to the view_new_drawer_country_item layout. inflate builds the tree, and bind
 * resolves four required children: clickable, gfx, separator and text. bind builds the binding
 * only if all four are found. Otherwise it throws a NullPointerException with the resource name of
 * the first missing one.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewNewDrawerCountryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here clickable is a LinearLayout, while the drawer main and normal item bindings type it as
   * FrameLayout. A view of another class under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout clickable;

  @NonNull
  public final ShapeableImageView gfx;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView text;

  /**
   * Private, so every instance comes from bind with all four views already checked.
   */
  private ViewNewDrawerCountryItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickable, @NonNull ShapeableImageView gfx, @NonNull View separator,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.gfx = gfx;
    this.separator = separator;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewDrawerCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewDrawerCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned; with attachToParent true, the
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.view_new_drawer_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewDrawerCountryItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Checked first, so its absence is reported even if the other three ids are also missing.
      id = R.id.clickable;
      LinearLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.gfx;
      ShapeableImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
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

      // Casts the root to LinearLayout; a different root class throws ClassCastException here.
      return new ViewNewDrawerCountryItemBinding((LinearLayout) rootView, clickable, gfx, separator,
          text);
    }
    // Converts the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
