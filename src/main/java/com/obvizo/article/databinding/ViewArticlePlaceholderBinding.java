/*
 * Binds view_article_placeholder, whose FrameLayout root doubles as articlePlaceholder and
 * contains a ShimmerFrameLayout. bind fills articlePlaceholder by casting the root. It then looks
 * up the shimmer child by id and throws a NullPointerException naming article_shimmer when it is
 * absent.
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

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvizo.article.R;

public final class ViewArticlePlaceholderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout articlePlaceholder;

  @NonNull
  public final ShimmerFrameLayout articleShimmer;

  private ViewArticlePlaceholderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout articlePlaceholder, @NonNull ShimmerFrameLayout articleShimmer) {
    this.rootView = rootView;
    this.articlePlaceholder = articlePlaceholder;
    this.articleShimmer = articleShimmer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticlePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticlePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_article_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticlePlaceholderBinding bind(@NonNull View rootView) {
    // On the first missing child, report its resource name.
    int id;
    missingId: {
      // The root itself is the articlePlaceholder view, so it is cast rather than looked up and id
      // is not set for it. A root that is not a FrameLayout throws ClassCastException here, before
      // any lookup.
      FrameLayout articlePlaceholder = (FrameLayout) rootView;

      id = R.id.article_shimmer;
      ShimmerFrameLayout articleShimmer = ViewBindings.findChildViewById(rootView, id);
      if (articleShimmer == null) {
        break missingId;
      }

      // rootView and articlePlaceholder are the same object.
      return new ViewArticlePlaceholderBinding((FrameLayout) rootView, articlePlaceholder,
          articleShimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
