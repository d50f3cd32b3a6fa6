/*
 * Binds one view_new_article_top_serie tree: a LinearLayout root and twelve children. Five of them
 * are the dynamic content series and fading bottom containers; the rest are the image, the
 * clickable frames and text views. There are no author, date or reading time fields here. inflate
 * builds the tree and passes it to bind, which looks the twelve ids up in order and constructs the
 * object only when all are found. A missing one raises a NullPointerException naming its id.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewNewArticleTopSerieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout, while dynamicContentSeriesLayout is a FrameLayout; the names differ by one
   * word, so their types are the quicker way to tell them apart.
   */
  @NonNull
  public final LinearLayout dynamicContentSeries;

  @NonNull
  public final FrameLayout dynamicContentSeriesLayout;

  @NonNull
  public final LinearLayout dynamicContentSeriesMainContentLayout;

  @NonNull
  public final FrameLayout fadingBottomSeriesLayout;

  @NonNull
  public final FrameLayout fadingBottomSeriesShowMore;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageClickable;

  @NonNull
  public final TextView section;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout videoClickable;

  @NonNull
  public final TextView videoTime;

  /**
   * Private; bind is the only caller and passes the twelve children in the same order as the
   * fields, after each was checked non-null.
   */
  private ViewNewArticleTopSerieBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dynamicContentSeries,
      @NonNull FrameLayout dynamicContentSeriesLayout,
      @NonNull LinearLayout dynamicContentSeriesMainContentLayout,
      @NonNull FrameLayout fadingBottomSeriesLayout,
      @NonNull FrameLayout fadingBottomSeriesShowMore, @NonNull ImageView image,
      @NonNull FrameLayout imageClickable, @NonNull TextView section, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull FrameLayout videoClickable, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.dynamicContentSeries = dynamicContentSeries;
    this.dynamicContentSeriesLayout = dynamicContentSeriesLayout;
    this.dynamicContentSeriesMainContentLayout = dynamicContentSeriesMainContentLayout;
    this.fadingBottomSeriesLayout = fadingBottomSeriesLayout;
    this.fadingBottomSeriesShowMore = fadingBottomSeriesShowMore;
    this.image = image;
    this.imageClickable = imageClickable;
    this.section = section;
    this.subtitle = subtitle;
    this.title = title;
    this.videoClickable = videoClickable;
    this.videoTime = videoTime;
  }

  /**
   * Returns the LinearLayout held since construction; the same instance comes back on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the root stays
   * detached and without LayoutParams.
   */
  @NonNull
  public static ViewNewArticleTopSerieBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticleTopSerieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root itself. With true, the inflater would
    // return parent instead, and bind would then search the wrong tree. addView attaches
    // afterwards when asked.
    View root = inflater.inflate(R.layout.view_new_article_top_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the ids from dynamic_content_series to video_time in that order and returns a new
   * binding on success; the first null result skips the remaining lookups.
   */
  @NonNull
  public static ViewNewArticleTopSerieBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.dynamic_content_series;
      LinearLayout dynamicContentSeries = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContentSeries == null) {
        break missingId;
      }

      id = R.id.dynamic_content_series_layout;
      FrameLayout dynamicContentSeriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContentSeriesLayout == null) {
        break missingId;
      }

      // Example: if the first two ids resolve but this one does not, the break leaves id at
      // R.id.dynamic_content_series_main_content_layout. The error then names that view, and the
      // later fading bottom ids are never checked.
      id = R.id.dynamic_content_series_main_content_layout;
      LinearLayout dynamicContentSeriesMainContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContentSeriesMainContentLayout == null) {
        break missingId;
      }

      id = R.id.fading_bottom_series_layout;
      FrameLayout fadingBottomSeriesLayout = ViewBindings.findChildViewById(rootView, id);
      if (fadingBottomSeriesLayout == null) {
        break missingId;
      }

      id = R.id.fading_bottom_series_show_more;
      FrameLayout fadingBottomSeriesShowMore = ViewBindings.findChildViewById(rootView, id);
      if (fadingBottomSeriesShowMore == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_clickable;
      FrameLayout imageClickable = ViewBindings.findChildViewById(rootView, id);
      if (imageClickable == null) {
        break missingId;
      }

      id = R.id.section;
      TextView section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video_clickable;
      FrameLayout videoClickable = ViewBindings.findChildViewById(rootView, id);
      if (videoClickable == null) {
        break missingId;
      }

      id = R.id.video_time;
      TextView videoTime = ViewBindings.findChildViewById(rootView, id);
      if (videoTime == null) {
        break missingId;
      }

      // All twelve were found; the root must itself be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ViewNewArticleTopSerieBinding((LinearLayout) rootView, dynamicContentSeries,
          dynamicContentSeriesLayout, dynamicContentSeriesMainContentLayout,
          fadingBottomSeriesLayout, fadingBottomSeriesShowMore, image, imageClickable, section,
          subtitle, title, videoClickable, videoTime);
    }
    // Entered only after a break; getResourceName gives the package:type/entry name of the failing
    // id, which concat appends to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
