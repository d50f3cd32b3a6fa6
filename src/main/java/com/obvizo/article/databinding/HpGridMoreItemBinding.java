/*
 * Binds hp_grid_more_item, a FrameLayout root holding a View named clickable and an inner
 * FrameLayout named mainView. The inflate overloads inflate the layout and then call bind, which
 * looks up both children in that order and throws with the name of the first one that is absent.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpGridMoreItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clickable;

  @NonNull
  public final FrameLayout mainView;

  private HpGridMoreItemBinding(@NonNull FrameLayout rootView, @NonNull View clickable,
      @NonNull FrameLayout mainView) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpGridMoreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpGridMoreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is decided by attachToParent below.
    View root = inflater.inflate(R.layout.hp_grid_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpGridMoreItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    missingId: {
      id = R.id.clickable;
      // clickable is typed as a plain View, so any view class under that id satisfies the lookup.
      View clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.main_view;
      // mainView comes from a lookup below the root, so it is a different FrameLayout from the one
      // getRoot returns.
      FrameLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      return new HpGridMoreItemBinding((FrameLayout) rootView, clickable, mainView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
