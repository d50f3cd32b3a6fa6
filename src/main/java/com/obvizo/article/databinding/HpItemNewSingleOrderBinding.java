/*
 * Wraps the hp_item_new_single_order layout in a holder with eleven public child views. These are
 * a clickable row, a favourite icon, number, time and title texts, a separator, and a set of
 * reading-progress views: an outer FrameLayout, a full layout, and a part layout with its
 * ProgressBar and text. The inflate methods create the tree and pass its root to bind. bind
 * resolves every child by id in declaration order and builds the holder only if none is missing; a
 * failed lookup ends in a NullPointerException naming the absent id.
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
 * Every field is final and set once in the private constructor, so a holder always refers to the
 * views found during the bind call that made it.
 */
public final class HpItemNewSingleOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clickable;

  @NonNull
  public final ImageView itemFavourite;

  @NonNull
  public final TextView number;

  @NonNull
  public final LinearLayout readingProgressFullLayout;

  @NonNull
  public final FrameLayout readingProgressLayout;

  @NonNull
  public final ProgressBar readingProgressPartFill;

  @NonNull
  public final LinearLayout readingProgressPartLayout;

  @NonNull
  public final TextView readingProgressPartText;

  /**
   * separator is held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private HpItemNewSingleOrderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickable, @NonNull ImageView itemFavourite, @NonNull TextView number,
      @NonNull LinearLayout readingProgressFullLayout,
      @NonNull FrameLayout readingProgressLayout,
      @NonNull ProgressBar readingProgressPartFill,
      @NonNull LinearLayout readingProgressPartLayout,
      @NonNull TextView readingProgressPartText, @NonNull View separator, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.itemFavourite = itemFavourite;
    this.number = number;
    this.readingProgressFullLayout = readingProgressFullLayout;
    this.readingProgressLayout = readingProgressLayout;
    this.readingProgressPartFill = readingProgressPartFill;
    this.readingProgressPartLayout = readingProgressPartLayout;
    this.readingProgressPartText = readingProgressPartText;
    this.separator = separator;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemNewSingleOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemNewSingleOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the call returns the LinearLayout root
    // instead of the parent. addView then attaches it, and needs parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.hp_item_new_single_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemNewSingleOrderBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up, so when a lookup returns null and the
    // block is left, it names the view that is missing.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. If both number and time were absent,
      // only number would be reported, because the first break ends the search.
      id = R.id.clickable;
      LinearLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.item_favourite;
      ImageView itemFavourite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavourite == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.reading_progress_full_layout;
      LinearLayout readingProgressFullLayout = ViewBindings.findChildViewById(rootView, id);
      if (readingProgressFullLayout == null) {
        break missingId;
      }

      id = R.id.reading_progress_layout;
      FrameLayout readingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (readingProgressLayout == null) {
        break missingId;
      }

      id = R.id.reading_progress_part_fill;
      ProgressBar readingProgressPartFill = ViewBindings.findChildViewById(rootView, id);
      if (readingProgressPartFill == null) {
        break missingId;
      }

      id = R.id.reading_progress_part_layout;
      LinearLayout readingProgressPartLayout = ViewBindings.findChildViewById(rootView, id);
      if (readingProgressPartLayout == null) {
        break missingId;
      }

      id = R.id.reading_progress_part_text;
      TextView readingProgressPartText = ViewBindings.findChildViewById(rootView, id);
      if (readingProgressPartText == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      // Reached only when all eleven lookups succeeded. The root is cast to LinearLayout, so a
      // root of another type throws ClassCastException.
      return new HpItemNewSingleOrderBinding((LinearLayout) rootView, clickable, itemFavourite,
          number, readingProgressFullLayout, readingProgressLayout, readingProgressPartFill,
          readingProgressPartLayout, readingProgressPartText, separator, time, title);
    }
    // getResourceName turns the numeric id into its package:id/entry form, giving a readable name
    // such as one ending in id/reading_progress_part_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
