/*
 * Gives typed access to the view_new_drawer_main_item layout. Either inflate method builds the
 * tree and passes its root to bind. bind looks up clickable, separator and text in that order and
 * builds the binding only if all three exist. Otherwise it throws a NullPointerException naming
 * the first missing id.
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

public final class ViewNewDrawerMainItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * clickable is typed as FrameLayout here, so a view of another class under this id makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final FrameLayout clickable;

  /**
   * Plain View type, so any view class under the separator id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView text;

  /**
   * Private; bind is the only source of instances.
   */
  private ViewNewDrawerMainItemBinding(@NonNull LinearLayout rootView,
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
  public static ViewNewDrawerMainItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewDrawerMainItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root because attachToRoot is false. With attachToParent true, the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.view_new_drawer_main_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewDrawerMainItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The first of three ordered checks; a missing clickable is reported even if the later ids
      // are missing too.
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

      // The cast requires a LinearLayout root; otherwise it throws ClassCastException.
      return new ViewNewDrawerMainItemBinding((LinearLayout) rootView, clickable, separator, text);
    }
    // Maps the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
