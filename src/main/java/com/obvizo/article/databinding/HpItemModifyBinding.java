/*
 * Binds the hp_item_modify layout to a holder exposing an inner FrameLayout and an
 * AppCompatButton. inflate builds the tree from the layout and delegates to bind. bind looks up
 * main_view and then modify under the root, and returns a holder only when both are present.
 * Otherwise it throws with the name of the missing id.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpItemModifyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final AppCompatButton modify;

  private HpItemModifyBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mainView,
      @NonNull AppCompatButton modify) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.modify = modify;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself. The parent, if any,
    // only supplies layout params until addView below attaches the item.
    View root = inflater.inflate(R.layout.hp_item_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemModifyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_view;
      FrameLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.modify;
      AppCompatButton modify = ViewBindings.findChildViewById(rootView, id);
      if (modify == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding a view whose root is any other type fails with
      // ClassCastException.
      return new HpItemModifyBinding((FrameLayout) rootView, mainView, modify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
