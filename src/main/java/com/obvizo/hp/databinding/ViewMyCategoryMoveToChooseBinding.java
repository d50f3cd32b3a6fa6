/*
 * Binds the view_my_category_move_to_choose layout, a FrameLayout root that contains a second
 * FrameLayout with the id move_to_choose. Callers get both frames, through getRoot and the
 * moveToChoose field, after inflate or after a direct bind on an existing tree.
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

public final class ViewMyCategoryMoveToChooseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child of the root, distinct from rootView; bind looks for it only below the root, never at
   * the root itself.
   */
  @NonNull
  public final FrameLayout moveToChoose;

  private ViewMyCategoryMoveToChooseBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout moveToChoose) {
    this.rootView = rootView;
    this.moveToChoose = moveToChoose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategoryMoveToChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategoryMoveToChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_my_category_move_to_choose, parent, false);
    // Attaching needs a non-null parent. When attachToParent is false, the view is returned
    // detached even if a parent was passed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategoryMoveToChooseBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // When the lookup fails, control leaves the block with id still set to move_to_choose, so the
    // message names that id.
    missingId: {
      id = R.id.move_to_choose;
      FrameLayout moveToChoose = ViewBindings.findChildViewById(rootView, id);
      if (moveToChoose == null) {
        break missingId;
      }

      return new ViewMyCategoryMoveToChooseBinding((FrameLayout) rootView, moveToChoose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
