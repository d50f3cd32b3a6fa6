/*
 * Binds view_hp_placeholder, whose root is a ShimmerFrameLayout also exposed as hpPlaceholder, so
 * both fields reference the same view. There are no children to look up, so bind fails only on a
 * null root or a root of another type.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvizo.article.R;

public final class ViewHpPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout hpPlaceholder;

  private ViewHpPlaceholderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout hpPlaceholder) {
    this.rootView = rootView;
    this.hpPlaceholder = hpPlaceholder;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHpPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHpPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; with attachToParent true it must be non-null.
    View root = inflater.inflate(R.layout.view_hp_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHpPlaceholderBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds, which would leave the non-null fields holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ShimmerFrameLayout.
    ShimmerFrameLayout hpPlaceholder = (ShimmerFrameLayout) rootView;

    return new ViewHpPlaceholderBinding((ShimmerFrameLayout) rootView, hpPlaceholder);
  }
}
