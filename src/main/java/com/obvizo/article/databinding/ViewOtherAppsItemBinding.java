/*
 * Binds the view_other_apps_item layout: a LinearLayout root holding a clickable LinearLayout, an
 * ImageView named gfx and a TextView named title. inflate creates the tree, and bind resolves the
 * three children by ID in that order. If a child is missing, bind throws a NullPointerException
 * with the resource name of the first one.
 */
package com.obvizo.article.databinding;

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

import com.obvizo.article.R;

public final class ViewOtherAppsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a child found by ID below the root, not the root itself, even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout clickable;

  @NonNull
  public final ImageView gfx;

  @NonNull
  public final TextView title;

  private ViewOtherAppsItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickable, @NonNull ImageView gfx, @NonNull TextView title) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.gfx = gfx;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOtherAppsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOtherAppsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and then added by hand only when attachToParent is true. With
    // a null parent, that flag must be false.
    View view = inflater.inflate(R.layout.view_other_apps_item, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewOtherAppsItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      id = R.id.clickable;
      LinearLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.gfx;
      ImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new ViewOtherAppsItemBinding((LinearLayout) rootView, clickable, gfx, title);
    }
    // id holds the ID of the lookup that failed. For example, it is R.id.gfx when the clickable
    // child exists but the image does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
