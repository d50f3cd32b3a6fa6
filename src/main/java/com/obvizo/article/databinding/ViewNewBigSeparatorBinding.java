/*
 * Binds view_new_big_separator, whose only exposed view is the LinearLayout root, so bind performs
 * no id lookups.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvizo.article.R;

public final class ViewNewBigSeparatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout newBigSeparator;

  private ViewNewBigSeparatorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout newBigSeparator) {
    this.rootView = rootView;
    this.newBigSeparator = newBigSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewBigSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewBigSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_new_big_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewBigSeparatorBinding bind(@NonNull View rootView) {
    // The parameter is annotated non-null, but a null still fails here, before the cast, with a
    // NullPointerException whose message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // newBigSeparator is the root itself, not a child, so both fields refer to one object. A root
    // of any other type throws ClassCastException at this cast.
    LinearLayout newBigSeparator = (LinearLayout) rootView;

    return new ViewNewBigSeparatorBinding((LinearLayout) rootView, newBigSeparator);
  }
}
