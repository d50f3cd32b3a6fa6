/*
 * Wraps the activity_inner_category layout, whose root FrameLayout must contain another
 * FrameLayout with the id fragment_container. inflate builds the tree, and bind checks for that
 * child before it constructs the binding.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ActivityInnerCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This view is looked up among the root's children, not taken from the root itself.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityInnerCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInnerCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInnerCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation, and if attachToParent is true with a null parent,
    // the call fails at addView.
    View root = inflater.inflate(R.layout.activity_inner_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInnerCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a root of another type raises ClassCastException after
      // the lookup has succeeded.
      return new ActivityInnerCategoryBinding((FrameLayout) rootView, fragmentContainer);
    }
    // This is reached only when fragment_container, the single lookup here, is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
