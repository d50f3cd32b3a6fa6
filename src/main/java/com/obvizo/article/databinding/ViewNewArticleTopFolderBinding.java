/*
 * Wraps one inflated view_new_article_top_folder tree: its LinearLayout root plus fifteen child
 * views held as public final fields. Both inflate overloads build the tree and pass it to bind.
 * bind looks each child up by id and builds an instance only when all fifteen are found; otherwise
 * it throws a NullPointerException naming the first missing id. bind can also be called on a tree
 * inflated elsewhere, and an instance holds nothing but these references to that single tree.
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
import com.mikhaellopez.circularimageview.CircularImageView;

public final class ViewNewArticleTopFolderBinding implements ViewBinding {
  /**
   * Private and read only through getRoot; it is the view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  /**
   * The three circular images and the authorImages FrameLayout are four separate required lookups,
   * so a layout missing any of them cannot be bound.
   */
  @NonNull
  public final CircularImageView authorImage1;

  @NonNull
  public final CircularImageView authorImage2;

  @NonNull
  public final CircularImageView authorImage3;

  @NonNull
  public final FrameLayout authorImages;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageClickable;

  @NonNull
  public final TextView readingTime;

  @NonNull
  public final LinearLayout readingTimeLayout;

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
   * Private, so instances come only from bind, which has already proved every argument non-null;
   * nothing is checked again here.
   */
  private ViewNewArticleTopFolderBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull CircularImageView authorImage1, @NonNull CircularImageView authorImage2,
      @NonNull CircularImageView authorImage3, @NonNull FrameLayout authorImages,
      @NonNull TextView date, @NonNull ImageView image, @NonNull FrameLayout imageClickable,
      @NonNull TextView readingTime, @NonNull LinearLayout readingTimeLayout,
      @NonNull TextView section, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull FrameLayout videoClickable, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.author = author;
    this.authorImage1 = authorImage1;
    this.authorImage2 = authorImage2;
    this.authorImage3 = authorImage3;
    this.authorImages = authorImages;
    this.date = date;
    this.image = image;
    this.imageClickable = imageClickable;
    this.readingTime = readingTime;
    this.readingTimeLayout = readingTimeLayout;
    this.section = section;
    this.subtitle = subtitle;
    this.title = title;
    this.videoClickable = videoClickable;
    this.videoTime = videoTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent means the root's layout_width and layout_height are not turned into
   * LayoutParams, so the root has none until it is added to a container.
   */
  @NonNull
  public static ViewNewArticleTopFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticleTopFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to create matching
    // LayoutParams for root. Attaching, when asked, is done by the addView below, and bind then
    // runs on root in both cases.
    View root = inflater.inflate(R.layout.view_new_article_top_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the fixed order below and stops at the first absent one, so only one id is
   * reported even when several views are missing. A root that holds all of them yields a new
   * binding on every call.
   */
  @NonNull
  public static ViewNewArticleTopFolderBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block so its ID can be reported.
    int id;
    missingId: {
      // Example: author is found but author_image_2 is not, so id still equals R.id.author_image_2
      // at the break, and the exception names that id rather than a later one.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.author_image_1;
      CircularImageView authorImage1 = ViewBindings.findChildViewById(rootView, id);
      if (authorImage1 == null) {
        break missingId;
      }

      id = R.id.author_image_2;
      CircularImageView authorImage2 = ViewBindings.findChildViewById(rootView, id);
      if (authorImage2 == null) {
        break missingId;
      }

      id = R.id.author_image_3;
      CircularImageView authorImage3 = ViewBindings.findChildViewById(rootView, id);
      if (authorImage3 == null) {
        break missingId;
      }

      id = R.id.author_images;
      FrameLayout authorImages = ViewBindings.findChildViewById(rootView, id);
      if (authorImages == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      id = R.id.reading_time;
      TextView readingTime = ViewBindings.findChildViewById(rootView, id);
      if (readingTime == null) {
        break missingId;
      }

      id = R.id.reading_time_layout;
      LinearLayout readingTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (readingTimeLayout == null) {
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

      // Every lookup succeeded; the cast requires the root itself to be a LinearLayout, and any
      // other root type throws ClassCastException here.
      return new ViewNewArticleTopFolderBinding((LinearLayout) rootView, author, authorImage1,
          authorImage2, authorImage3, authorImages, date, image, imageClickable, readingTime,
          readingTimeLayout, section, subtitle, title, videoClickable, videoTime);
    }
    // Reached only through a break, so id still holds the failed lookup; getResourceName turns it
    // into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
