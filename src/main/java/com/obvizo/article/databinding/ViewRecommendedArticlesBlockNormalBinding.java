/*
 * Binds the view_recommended_articles_block_normal layout, which has a LinearLayout root and one
 * LinearLayout child that holds items. inflate creates the tree and passes its root to bind. bind
 * casts the root and then finds the new_related_articles_items child by ID. If the child is
 * absent, bind throws a NullPointerException with its resource name. The layout field and the root
 * are the same view.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewRecommendedArticlesBlockNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView. bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout articleRecommendedArticlesNormalLayout;

  /**
   * This is the only child bind looks up. Its absence is the only case that leads to the
   * missing-ID error.
   */
  @NonNull
  public final LinearLayout newRelatedArticlesItems;

  private ViewRecommendedArticlesBlockNormalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleRecommendedArticlesNormalLayout,
      @NonNull LinearLayout newRelatedArticlesItems) {
    this.rootView = rootView;
    this.articleRecommendedArticlesNormalLayout = articleRecommendedArticlesNormalLayout;
    this.newRelatedArticlesItems = newRelatedArticlesItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendedArticlesBlockNormalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendedArticlesBlockNormalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached with parent used for layout params, then attached manually
    // when asked. A true flag needs a non-null parent.
    View view = inflater.inflate(R.layout.view_recommended_articles_block_normal, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewRecommendedArticlesBlockNormalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when the child exists.
      LinearLayout articleRecommendedArticlesNormalLayout = (LinearLayout) rootView;

      id = R.id.new_related_articles_items;
      LinearLayout newRelatedArticlesItems = ViewBindings.findChildViewById(rootView, id);
      if (newRelatedArticlesItems == null) {
        break missingId;
      }

      return new ViewRecommendedArticlesBlockNormalBinding((LinearLayout) rootView,
          articleRecommendedArticlesNormalLayout, newRelatedArticlesItems);
    }
    // Reaching here means the single lookup failed, so id is always
    // R.id.new_related_articles_items.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
