/*
 * Wraps the view_my_category_header layout, a FrameLayout root with one TextView child,
 * myCategoryHeader. inflate creates the tree and may add it to a given parent before passing it to
 * bind. bind finds the child by id and either returns the holder or throws NullPointerException
 * naming the missing id.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ViewMyCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView myCategoryHeader;

  private ViewMyCategoryHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull TextView myCategoryHeader) {
    this.rootView = rootView;
    this.myCategoryHeader = myCategoryHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_my_category_header, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null. With false, parent only shapes the
      // layout params and the caller adds the view later.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategoryHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    missingId: {
      id = R.id.my_category_header;
      TextView myCategoryHeader = ViewBindings.findChildViewById(rootView, id);
      if (myCategoryHeader == null) {
        break missingId;
      }

      // rootView is cast without a check, so binding a tree whose root is not a FrameLayout throws
      // ClassCastException.
      return new ViewMyCategoryHeaderBinding((FrameLayout) rootView, myCategoryHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
