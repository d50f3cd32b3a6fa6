/*
 * Gives typed access to the view_open_source_group layout. inflate builds the tree and passes its
 * root to bind. bind requires two children, group_items then group_title, and builds the binding
 * only if both exist. Otherwise it throws a NullPointerException naming the first one missing. The
 * binding keeps the two views and the LinearLayout root.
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

public final class ViewOpenSourceGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Final and set once from a checked lookup in bind, so it is non-null on every binding.
   */
  @NonNull
  public final LinearLayout groupItems;

  @NonNull
  public final TextView groupTitle;

  /**
   * Private; instances come only through bind.
   */
  private ViewOpenSourceGroupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupItems, @NonNull TextView groupTitle) {
    this.rootView = rootView;
    this.groupItems = groupItems;
    this.groupTitle = groupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOpenSourceGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOpenSourceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the inflated root rather than the parent. With attachToParent
    // true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.view_open_source_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOpenSourceGroupBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Looked up first, so if both ids are missing the message names group_items.
      id = R.id.group_items;
      LinearLayout groupItems = ViewBindings.findChildViewById(rootView, id);
      if (groupItems == null) {
        break missingId;
      }

      id = R.id.group_title;
      TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ViewOpenSourceGroupBinding((LinearLayout) rootView, groupItems, groupTitle);
    }
    // Converts the id to a package:type/entry name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
