/*
 * Binds hp_grid_single_item to eight typed views under a FrameLayout root: a clickable View, three
 * ImageViews (image, itemFavourite, video), a LinearLayout mainView, and three TextViews (section,
 * time, title). inflate creates the tree and passes its root to bind. bind resolves the ids one by
 * one and either returns a binding holding all eight views or throws with the name of the first id
 * it could not find. The fields are final, so each binding stays tied to one inflated tree.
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

public final class HpGridSingleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clickable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView itemFavourite;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final TextView section;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView video;

  /**
   * Private, so instances come only from bind, after each lookup has succeeded.
   */
  private HpGridSingleItemBinding(@NonNull FrameLayout rootView, @NonNull View clickable,
      @NonNull ImageView image, @NonNull ImageView itemFavourite, @NonNull LinearLayout mainView,
      @NonNull TextView section, @NonNull TextView time, @NonNull TextView title,
      @NonNull ImageView video) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
    this.itemFavourite = itemFavourite;
    this.mainView = mainView;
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
  public static HpGridSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpGridSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create suitable layout params; attaching stays
    // under attachToParent's control.
    View root = inflater.inflate(R.layout.hp_grid_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpGridSingleItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id is reassigned before each lookup so that, after a break, it identifies the view that
    // failed; for example, a layout with no time view breaks right after section and reports
    // <package>:id/time, and title and video are never looked up.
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

      id = R.id.main_view;
      // main_view resolves to a LinearLayout found below the FrameLayout root, so it is not the
      // same object that getRoot returns.
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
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

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      return new HpGridSingleItemBinding((FrameLayout) rootView, clickable, image, itemFavourite,
          mainView, section, time, title, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
