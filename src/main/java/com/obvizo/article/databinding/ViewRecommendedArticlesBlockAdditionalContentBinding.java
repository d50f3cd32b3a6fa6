/*
 * Binds the view_recommended_articles_block_additional_content layout, which has a LinearLayout
 * root, a header TextView and an items LinearLayout. inflate builds the tree and passes its root
 * to bind. bind finds the header and the items container by ID and throws a NullPointerException
 * naming the first one that is missing. The layout field is the root itself, so there are three
 * distinct views.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewRecommendedArticlesBlockAdditionalContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView articleAdditionalContentHeader;

  /**
   * This is the container found by ID below the root. It is distinct from both rootView and the
   * layout field.
   */
  @NonNull
  public final LinearLayout articleAdditionalContentItems;

  /**
   * This is the same object as rootView. It is taken by casting the root, not by looking it up.
   */
  @NonNull
  public final LinearLayout articleAdditionalContentLayout;

  private ViewRecommendedArticlesBlockAdditionalContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView articleAdditionalContentHeader,
      @NonNull LinearLayout articleAdditionalContentItems,
      @NonNull LinearLayout articleAdditionalContentLayout) {
    this.rootView = rootView;
    this.articleAdditionalContentHeader = articleAdditionalContentHeader;
    this.articleAdditionalContentItems = articleAdditionalContentItems;
    this.articleAdditionalContentLayout = articleAdditionalContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendedArticlesBlockAdditionalContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendedArticlesBlockAdditionalContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, then added only if attachToParent is true. In that
    // case parent cannot be null.
    View view = inflater.inflate(R.layout.view_recommended_articles_block_additional_content, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewRecommendedArticlesBlockAdditionalContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    // Only the header and items lookups can break to the error path. The root cast that follows
    // them is not a lookup.
    missingId: {
      id = R.id.article_additional_content_header;
      TextView articleAdditionalContentHeader = ViewBindings.findChildViewById(rootView, id);
      if (articleAdditionalContentHeader == null) {
        break missingId;
      }

      id = R.id.article_additional_content_items;
      LinearLayout articleAdditionalContentItems = ViewBindings.findChildViewById(rootView, id);
      if (articleAdditionalContentItems == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A missing child is reported before a
      // root of the wrong type.
      LinearLayout articleAdditionalContentLayout = (LinearLayout) rootView;

      return new ViewRecommendedArticlesBlockAdditionalContentBinding((LinearLayout) rootView,
          articleAdditionalContentHeader, articleAdditionalContentItems,
          articleAdditionalContentLayout);
    }
    // id names the failed lookup. If the header is found but the items container is not, the
    // message shows article_additional_content_items.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
