/*
 * Wraps the hp_item_portrait_card layout in a holder exposing seven child views: a
 * PercentFrameLayout click target, an image, a favourite icon, a special-section text, a time text
 * with its own FrameLayout, and a title. The inflate methods build the tree and pass its root to
 * bind. bind looks each child up by id in field order; the first absent one stops the search and
 * is named in the thrown NullPointerException.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpItemPortraitCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PercentFrameLayout clickable;

  @NonNull
  public final ImageView image;

  /**
   * Typed as AppCompatImageView, not ImageView, so the view found for this id must be an
   * AppCompatImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView itemFavourite;

  @NonNull
  public final TextView sectionSpecial;

  @NonNull
  public final TextView time;

  @NonNull
  public final FrameLayout timeLayout;

  @NonNull
  public final TextView title;

  private HpItemPortraitCardBinding(@NonNull LinearLayout rootView,
      @NonNull PercentFrameLayout clickable, @NonNull ImageView image,
      @NonNull AppCompatImageView itemFavourite, @NonNull TextView sectionSpecial,
      @NonNull TextView time, @NonNull FrameLayout timeLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
    this.itemFavourite = itemFavourite;
    this.sectionSpecial = sectionSpecial;
    this.time = time;
    this.timeLayout = timeLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemPortraitCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemPortraitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the LinearLayout root itself for bind. The parent,
    // when passed, still supplies layout params, and it must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hp_item_portrait_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemPortraitCardBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at the break it identifies the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.clickable;
      PercentFrameLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_favourite;
      AppCompatImageView itemFavourite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavourite == null) {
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

      // time is looked up before time_layout, so if both were absent the error would name time.
      id = R.id.time_layout;
      FrameLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All seven lookups succeeded. Casting the root to LinearLayout throws ClassCastException if
      // the layout root is another type.
      return new HpItemPortraitCardBinding((LinearLayout) rootView, clickable, image, itemFavourite,
          sectionSpecial, time, timeLayout, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
