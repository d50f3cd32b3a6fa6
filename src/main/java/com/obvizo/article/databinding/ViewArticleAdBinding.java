/*
 * Binds view_article_ad, whose only bound view is its FrameLayout root; with no children to
 * resolve, bind just checks the root for null and casts it. Both inflate overloads end in bind
 * like the other bindings.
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

public final class ViewArticleAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewArticleAdBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleAdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the ad root; attachment happens separately and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleAdBinding bind(@NonNull View rootView) {
    // With no child lookups there is no resource id to report, so a null root gets the fixed
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a FrameLayout.
    return new ViewArticleAdBinding((FrameLayout) rootView);
  }
}
