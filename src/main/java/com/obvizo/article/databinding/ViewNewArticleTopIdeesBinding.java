/*
 * Holds one inflated view_new_article_top_idees tree as typed references: a LinearLayout root and
 * seventeen children, among them author, authorBio and authorTwitter text views and a
 * restrictedSign image. inflate creates the tree from that layout and always passes it to bind.
 * bind resolves the seventeen ids one by one and constructs the object only if none comes back
 * null. A failed lookup ends in a NullPointerException carrying that id's resource name, so a
 * mismatch between layout and class fails at bind time rather than on later field use.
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

public final class ViewNewArticleTopIdeesBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView authorBio;

  @NonNull
  public final TextView authorIdees;

  @NonNull
  public final CircularImageView authorImage;

  @NonNull
  public final TextView authorTwitter;

  @NonNull
  public final TextView date;

  @NonNull
  public final LinearLayout ideesLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageClickable;

  @NonNull
  public final TextView readingTime;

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
   * Only bind calls this, after every lookup returned a view. The argument order must match the
   * call in bind, because many parameters share the type TextView and a swap would still compile.
   */
  private ViewNewArticleTopIdeesBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull TextView authorBio, @NonNull TextView authorIdees,
      @NonNull CircularImageView authorImage, @NonNull TextView authorTwitter,
      @NonNull TextView date, @NonNull LinearLayout ideesLayout, @NonNull ImageView image,
      @NonNull FrameLayout imageClickable, @NonNull TextView readingTime,
      @NonNull LinearLayout readingTimeLayout, @NonNull ImageView restrictedSign,
      @NonNull TextView section, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull FrameLayout videoClickable, @NonNull TextView videoTime) {
    this.rootView = rootView;
    this.author = author;
    this.authorBio = authorBio;
    this.authorIdees = authorIdees;
    this.authorImage = authorImage;
    this.authorTwitter = authorTwitter;
    this.date = date;
    this.ideesLayout = ideesLayout;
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

  /**
   * Covariant override: ViewBinding declares View, and this returns the stored LinearLayout
   * itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root has no LayoutParams until
   * some container adds it.
   */
  @NonNull
  public static ViewNewArticleTopIdeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticleTopIdeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater only so root's layout attributes become LayoutParams that
    // fit that parent. Attaching is left to the explicit addView so that bind always receives root
    // itself; with attachToRoot true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.view_new_article_top_idees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is fixed, from author to videoTime. A missing view stops the search there, so
   * fixing one missing id can reveal the next one on the following run.
   */
  @NonNull
  public static ViewNewArticleTopIdeesBinding bind(@NonNull View rootView) {
    // The first missing child leaves the block so its ID can be reported.
    int id;
    missingId: {
      // Example: with author, author_bio and author_idees present but author_image absent, the
      // fourth check breaks out while id is R.id.author_image, and that is the id reported.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.author_bio;
      TextView authorBio = ViewBindings.findChildViewById(rootView, id);
      if (authorBio == null) {
        break missingId;
      }

      id = R.id.author_idees;
      TextView authorIdees = ViewBindings.findChildViewById(rootView, id);
      if (authorIdees == null) {
        break missingId;
      }

      id = R.id.author_image;
      CircularImageView authorImage = ViewBindings.findChildViewById(rootView, id);
      if (authorImage == null) {
        break missingId;
      }

      id = R.id.author_twitter;
      TextView authorTwitter = ViewBindings.findChildViewById(rootView, id);
      if (authorTwitter == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.idees_layout;
      LinearLayout ideesLayout = ViewBindings.findChildViewById(rootView, id);
      if (ideesLayout == null) {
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

      // Reached only when all seventeen lookups succeed. The root is cast to LinearLayout, so a
      // layout whose top element is another type throws ClassCastException instead of the
      // missing-view error.
      return new ViewNewArticleTopIdeesBinding((LinearLayout) rootView, author, authorBio,
          authorIdees, authorImage, authorTwitter, date, ideesLayout, image, imageClickable,
          readingTime, readingTimeLayout, restrictedSign, section, subtitle, title, videoClickable,
          videoTime);
    }
    // Only reached by a break, so id is the lookup that failed; its name, in package:type/entry
    // form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
