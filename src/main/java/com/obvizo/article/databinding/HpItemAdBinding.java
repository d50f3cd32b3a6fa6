/*
 * Binds hp_item_ad, whose one named view is its FrameLayout root, so the binding has no child
 * lookups that could fail.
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

public final class HpItemAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  private HpItemAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adLayout) {
    this.rootView = rootView;
    this.adLayout = adLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hp_item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemAdBinding bind(@NonNull View rootView) {
    // With no children to search, the only check is for a null root; a non-null root that is not a
    // FrameLayout fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // adLayout and the root are the same object, exposed both through getRoot and through the
    // adLayout field.
    FrameLayout adLayout = (FrameLayout) rootView;
    return new HpItemAdBinding((FrameLayout) rootView, adLayout);
  }
}
