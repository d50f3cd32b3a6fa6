/*
 * Binds the view_rate_me_pop_up layout, whose only bound view is its FrameLayout root, exposed
 * both by getRoot and as viewRateMeBackground. bind looks up no children, so the only ways it can
 * fail are a null root or a root that is not a FrameLayout.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvizo.article.R;

public final class ViewRateMePopUpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView. bind stores the cast root twice.
   */
  @NonNull
  public final FrameLayout viewRateMeBackground;

  private ViewRateMePopUpBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout viewRateMeBackground) {
    this.rootView = rootView;
    this.viewRateMeBackground = viewRateMeBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRateMePopUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRateMePopUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached manually only when requested, which needs a
    // non-null parent.
    View view = inflater.inflate(R.layout.view_rate_me_pop_up, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewRateMePopUpBinding bind(@NonNull View rootView) {
    // bind looks up no children, so it has no missing-ID path. This check is its only null guard,
    // and the message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the layout root is not a FrameLayout.
    FrameLayout viewRateMeBackground = (FrameLayout) rootView;

    return new ViewRateMePopUpBinding((FrameLayout) rootView, viewRateMeBackground);
  }
}
