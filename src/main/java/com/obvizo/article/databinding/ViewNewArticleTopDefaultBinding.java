/*
 * Binds the default article top layout, a LinearLayout root, to sixteen typed child fields. They
 * cover texts such as title, subtitle, section, date, author and two times, an image with its
 * clickable frame, a restricted sign, a video frame, and three author images with their own frame.
 * Both inflate overloads produce the root and pass it to bind, which must find every child before
 * it builds the holder. A layout lacking any one of them cannot be bound at all; bind throws and
 * names the first absent id. The three author images are typed as CircularImageView from an
 * external library, so the layout must use that class for those ids.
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

public final class ViewNewArticleTopDefaultBinding implements ViewBinding {
  /**
   * Root LinearLayout returned by getRoot. No public field refers to it, unlike the bindings whose
   * layout field is the root itself.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  /**
   * bind requires all three author image views; none of them is optional.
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

  /**
   * A container distinct from readingTime; bind requires both.
   */
  @NonNull
  public final LinearLayout readingTimeLayout;

  @NonNull
  public final ImageView restrictedSign;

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
   * Private. bind passes the sixteen children in the order the fields are declared, which matches
   * the order in which they are looked up.
   */
  private ViewNewArticleTopDefaultBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull CircularImageView authorImage1, @NonNull CircularImageView authorImage2,
      @NonNull CircularImageView authorImage3, @NonNull FrameLayout authorImages,
      @NonNull TextView date, @NonNull ImageView image, @NonNull FrameLayout imageClickable,
      @NonNull TextView readingTime, @NonNull LinearLayout readingTimeLayout,
      @NonNull ImageView restrictedSign, @NonNull TextView section, @NonNull TextView subtitle,
      @NonNull TextView title, @NonNull FrameLayout videoClickable, @NonNull TextView videoTime) {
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
    this.restrictedSign = restrictedSign;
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

  @NonNull
  public static ViewNewArticleTopDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticleTopDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is this layout's root, not parent; the root is
    // attached by hand below if requested.
    View root = inflater.inflate(R.layout.view_new_article_top_default, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewArticleTopDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run from author to videoTime. For example, if date and title are both absent, the
    // break happens at date with id set to R.id.date, and title is never looked up.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.author_image_1;
      // findChildViewById returns a generic type, so the view under author_image_1 is cast to
      // CircularImageView on assignment; a plain ImageView there throws ClassCastException.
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

      id = R.id.restricted_sign;
      ImageView restrictedSign = ViewBindings.findChildViewById(rootView, id);
      if (restrictedSign == null) {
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

      // The root is cast only at this last step, so a root of the wrong type fails only after all
      // sixteen children were found.
      return new ViewNewArticleTopDefaultBinding((LinearLayout) rootView, author, authorImage1,
          authorImage2, authorImage3, authorImages, date, image, imageClickable, readingTime,
          readingTimeLayout, restrictedSign, section, subtitle, title, videoClickable, videoTime);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
