/*
 * Gives typed access to the view_new_drawer_header layout. inflate builds the tree and passes its
 * root to bind. bind requires two children, items then text, and throws a NullPointerException
 * naming whichever is missing first. The binding holds only the two views and the LinearLayout
 * root.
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

public final class ViewNewDrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once from bind's checked lookup, so it is never null on a binding.
   */
  @NonNull
  public final LinearLayout items;

  @NonNull
  public final TextView text;

  /**
   * Private; reachable only through bind.
   */
  private ViewNewDrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout items,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.items = items;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not the parent, is bound; attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_new_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewDrawerHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // If items is missing, text is never looked up and the error names items.
      id = R.id.items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayout or the cast throws ClassCastException.
      return new ViewNewDrawerHeaderBinding((LinearLayout) rootView, items, text);
    }
    // Turns the id into its package:type/entry name so the error is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
