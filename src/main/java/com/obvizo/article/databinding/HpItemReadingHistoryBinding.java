/*
 * Wraps the hp_item_reading_history layout in a holder with twelve public child views. Among them
 * are image, title, section and time texts, a favourite icon, a video icon, a premium FrameLayout,
 * and a ProgressBar with a percentage text. Both inflate methods build the tree from the layout
 * and pass its root to bind. bind resolves the children by id in field order and builds the holder
 * only when every one is found; otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

/**
 * The root is a FrameLayout and all fields are final, so each holder stays tied to the views found
 * when it was bound.
 */
public final class HpItemReadingHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * clickable is held as a plain View, so the layout may use any view type for it.
   */
  @NonNull
  public final View clickable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView itemFavourite;

  @NonNull
  public final TextView mainProgress;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final FrameLayout premium;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressPercentage;

  @NonNull
  public final TextView section;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView video;

  private HpItemReadingHistoryBinding(@NonNull FrameLayout rootView, @NonNull View clickable,
      @NonNull ImageView image, @NonNull ImageView itemFavourite,
      @NonNull TextView mainProgress, @NonNull LinearLayout mainView,
      @NonNull FrameLayout premium, @NonNull ProgressBar progress,
      @NonNull TextView progressPercentage, @NonNull TextView section, @NonNull TextView time,
      @NonNull TextView title, @NonNull ImageView video) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
    this.itemFavourite = itemFavourite;
    this.mainProgress = mainProgress;
    this.mainView = mainView;
    this.premium = premium;
    this.progress = progress;
    this.progressPercentage = progressPercentage;
    this.section = section;
    this.time = time;
    this.title = title;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemReadingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater has no container from which to build layout params
    // for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemReadingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the FrameLayout root that bind casts.
    // Attaching happens afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hp_item_reading_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemReadingHistoryBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so a null result leaves the labelled block with id still
    // naming the view that failed.
    int id;
    missingId: {
      id = R.id.clickable;
      View clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_favourite;
      ImageView itemFavourite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavourite == null) {
        break missingId;
      }

      id = R.id.main_progress;
      TextView mainProgress = ViewBindings.findChildViewById(rootView, id);
      if (mainProgress == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.premium;
      FrameLayout premium = ViewBindings.findChildViewById(rootView, id);
      if (premium == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progress_percentage;
      TextView progressPercentage = ViewBindings.findChildViewById(rootView, id);
      if (progressPercentage == null) {
        break missingId;
      }

      id = R.id.section;
      TextView section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // video is checked last, so its absence is reported only when the eleven views before it
      // were all found.
      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Casting the root to FrameLayout throws ClassCastException if the layout root is any other
      // type.
      return new HpItemReadingHistoryBinding((FrameLayout) rootView, clickable, image,
          itemFavourite, mainProgress, mainView, premium, progress, progressPercentage, section,
          time, title, video);
    }
    // For example, a missing premium view leaves id as R.id.premium, and getResourceName gives a
    // name of the form package:id/premium for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
