/*
 * Binds the new_hp_grid_single_item layout, a FrameLayout root with eight required descendants: a
 * clickable frame, three ImageViews (image, item_favourite, video), a main frame, a separator
 * view, and time and title text. bind resolves them one by one and either builds the binding from
 * all eight or throws a NullPointerException naming the first one absent; both inflate overloads
 * end in bind. The fields are final, so a binding refers to exactly one view tree for its whole
 * life.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class NewHpGridSingleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clickable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView itemFavourite;

  @NonNull
  public final FrameLayout mainView;

  /**
   * Declared as a plain View, so it accepts any view class that carries the separator id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView video;

  /**
   * Private; bind is the only caller and reaches it only after all eight lookups return non-null
   * views.
   */
  private NewHpGridSingleItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout clickable,
      @NonNull ImageView image, @NonNull ImageView itemFavourite, @NonNull FrameLayout mainView,
      @NonNull View separator, @NonNull TextView time, @NonNull TextView title,
      @NonNull ImageView video) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
    this.itemFavourite = itemFavourite;
    this.mainView = mainView;
    this.separator = separator;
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
  public static NewHpGridSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller owns placing the returned
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHpGridSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the item root, not the parent; attaching is done
    // separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.new_hp_grid_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The eight checks run in field order. A layout lacking both time and video fails with
   * "<package>:id/time", because the block exits on the first null lookup.
   */
  @NonNull
  public static NewHpGridSingleItemBinding bind(@NonNull View rootView) {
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
      // main_view resolves to a FrameLayout here; if the layout puts another class under that id,
      // the generic result's cast fails with ClassCastException at this assignment.
      FrameLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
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

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so it must also be a FrameLayout.
      return new NewHpGridSingleItemBinding((FrameLayout) rootView, clickable, image, itemFavourite,
          mainView, separator, time, title, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
