/*
 * Binds view_article_list, whose root LinearLayout is itself the items container, so both fields
 * point to the same view. No child lookup is made, so bind never fails on a missing id; it fails
 * only on a null root or a root of another type.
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

public final class ViewArticleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout items;

  private ViewArticleListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout items) {
    this.rootView = rootView;
    this.items = items;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleListBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently, so this check keeps the non-null fields from holding
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // items and rootView are the same object; anything done to items changes the root.
    LinearLayout items = (LinearLayout) rootView;

    return new ViewArticleListBinding((LinearLayout) rootView, items);
  }
}
