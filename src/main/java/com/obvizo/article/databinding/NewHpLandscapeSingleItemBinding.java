/*
 * Binds new_hp_landscape_single_item, a FrameLayout root with eight required descendants: a
 * clickable frame, three ImageViews (image, item_favourite, video), a LinearLayout main view, and
 * three TextViews (section_special, time, title). bind resolves them in field order and either
 * builds the binding from all eight or throws a NullPointerException naming the first one absent.
 * Both inflate overloads end in bind, and the final fields tie each binding to a single view tree.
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

public final class NewHpLandscapeSingleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clickable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView itemFavourite;

  /**
   * Unlike the grid item binding, main_view is a LinearLayout here, so this layout must use that
   * class under the id.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView sectionSpecial;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView video;

  /**
   * Private, so every instance comes from bind with all eight views already found.
   */
  private NewHpLandscapeSingleItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout clickable, @NonNull ImageView image, @NonNull ImageView itemFavourite,
      @NonNull LinearLayout mainView, @NonNull TextView sectionSpecial, @NonNull TextView time,
      @NonNull TextView title, @NonNull ImageView video) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
    this.itemFavourite = itemFavourite;
    this.mainView = mainView;
    this.sectionSpecial = sectionSpecial;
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
  public static NewHpLandscapeSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout parameters and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHpLandscapeSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root rather than the parent; the addView
    // below attaches it and throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.new_hp_landscape_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run clickable, image, item_favourite, main_view, section_special, time, title, video.
   * A layout missing only section_special and video reports section_special, since the block is
   * left at the first null and the rest are never checked.
   */
  @NonNull
  public static NewHpLandscapeSingleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.clickable;
      FrameLayout clickable = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.main_view;
      // If the view with id main_view is not a LinearLayout, the generic lookup's cast throws
      // ClassCastException here instead of reaching the missing-view path.
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.section_special;
      TextView sectionSpecial = ViewBindings.findChildViewById(rootView, id);
      if (sectionSpecial == null) {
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

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root cast runs last, so a non-FrameLayout root fails only after all children are
      // found.
      return new NewHpLandscapeSingleItemBinding((FrameLayout) rootView, clickable, image,
          itemFavourite, mainView, sectionSpecial, time, title, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
