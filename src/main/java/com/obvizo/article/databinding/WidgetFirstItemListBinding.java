/*
 * Binds the widget_first_item_list layout, which has a FrameLayout root holding an image, a main
 * view frame, section and title texts, and a video image. inflate creates the tree and hands it to
 * bind. bind looks up the five children in that order and throws a NullPointerException naming the
 * first one it does not find. widgetItem is the root itself, so the binding holds six distinct
 * views.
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

public final class WidgetFirstItemListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  /**
   * This is a FrameLayout found by ID below the root. It is distinct from rootView and widgetItem.
   */
  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final TextView section;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView video;

  /**
   * This is the same object as rootView, assigned from the cast root after all lookups succeed.
   */
  @NonNull
  public final FrameLayout widgetItem;

  private WidgetFirstItemListBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull FrameLayout mainView, @NonNull TextView section, @NonNull TextView title,
      @NonNull ImageView video, @NonNull FrameLayout widgetItem) {
    this.rootView = rootView;
    this.image = image;
    this.mainView = mainView;
    this.section = section;
    this.title = title;
    this.video = video;
    this.widgetItem = widgetItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFirstItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFirstItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then added to parent only when attachToParent is
    // true. That case requires a non-null parent.
    View view = inflater.inflate(R.layout.widget_first_item_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static WidgetFirstItemListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    // Each of the five lookups can break out of this block. id keeps the ID that was being
    // searched when the break happened.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.main_view;
      FrameLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.section;
      TextView section = ViewBindings.findChildViewById(rootView, id);
      if (section == null) {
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

      // The root is cast only after all five children are found, so a missing child is reported
      // before a wrong root type.
      FrameLayout widgetItem = (FrameLayout) rootView;

      return new WidgetFirstItemListBinding((FrameLayout) rootView, image, mainView, section, title,
          video, widgetItem);
    }
    // id holds the failed lookup. If image, main_view and section are found but title is not, the
    // message names title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
