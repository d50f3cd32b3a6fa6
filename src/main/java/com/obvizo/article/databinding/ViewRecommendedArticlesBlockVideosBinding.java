/*
 * Binds the view_recommended_articles_block_videos layout, which has a LinearLayout root with a
 * header TextView, a header LinearLayout and an items LinearLayout. inflate builds the tree and
 * passes it to bind. bind casts the root first, then looks up the header, the header layout and
 * the items container in that order. It throws a NullPointerException naming the first ID that is
 * missing.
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

public final class ViewRecommendedArticlesBlockVideosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, taken by casting the root.
   */
  @NonNull
  public final LinearLayout articleRecommendedArticlesVideoLayout;

  @NonNull
  public final TextView recommendedArticlesHeader;

  @NonNull
  public final LinearLayout recommendedArticlesHeaderLayout;

  @NonNull
  public final LinearLayout relatedArticlesItems;

  /**
   * The constructor is private, so it only receives views that bind has already confirmed.
   */
  private ViewRecommendedArticlesBlockVideosBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articleRecommendedArticlesVideoLayout,
      @NonNull TextView recommendedArticlesHeader,
      @NonNull LinearLayout recommendedArticlesHeaderLayout,
      @NonNull LinearLayout relatedArticlesItems) {
    this.rootView = rootView;
    this.articleRecommendedArticlesVideoLayout = articleRecommendedArticlesVideoLayout;
    this.recommendedArticlesHeader = recommendedArticlesHeader;
    this.recommendedArticlesHeaderLayout = recommendedArticlesHeaderLayout;
    this.relatedArticlesItems = relatedArticlesItems;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendedArticlesBlockVideosBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendedArticlesBlockVideosBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled outside the inflater call. The view is added to parent only when
    // the flag is true, so parent must then be non-null.
    View view = inflater.inflate(R.layout.view_recommended_articles_block_videos, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewRecommendedArticlesBlockVideosBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // Casting before the lookups means a wrong root type fails with ClassCastException before
      // any missing child is reported.
      LinearLayout articleRecommendedArticlesVideoLayout = (LinearLayout) rootView;

      id = R.id.recommended_articles_header;
      TextView recommendedArticlesHeader = ViewBindings.findChildViewById(rootView, id);
      if (recommendedArticlesHeader == null) {
        break missingId;
      }

      // The header and the header layout are separate lookups from the root. The binding does not
      // check that one contains the other.
      id = R.id.recommended_articles_header_layout;
      LinearLayout recommendedArticlesHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendedArticlesHeaderLayout == null) {
        break missingId;
      }

      id = R.id.related_articles_items;
      LinearLayout relatedArticlesItems = ViewBindings.findChildViewById(rootView, id);
      if (relatedArticlesItems == null) {
        break missingId;
      }

      return new ViewRecommendedArticlesBlockVideosBinding((LinearLayout) rootView,
          articleRecommendedArticlesVideoLayout, recommendedArticlesHeader,
          recommendedArticlesHeaderLayout, relatedArticlesItems);
    }
    // id is the last ID tried. For example, when both header views are found but the items
    // container is not, the message names related_articles_items.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
