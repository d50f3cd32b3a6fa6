/*
 * Holds typed references to the seven named views of the notification_history_item layout, whose
 * root is a LinearLayout. The inflate overloads inflate that layout, may add it to a parent, and
 * pass the result to bind. bind looks up each child by id in a fixed order and only then builds
 * the holder. Any absent child stops the lookup and raises an exception naming that id.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class NotificationHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View clickable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageLayout;

  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final ImageView newDot;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView title;

  private NotificationHistoryItemBinding(@NonNull LinearLayout rootView, @NonNull View clickable,
      @NonNull ImageView image, @NonNull FrameLayout imageLayout,
      @NonNull RelativeLayout mainView, @NonNull ImageView newDot, @NonNull View separator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
    this.imageLayout = imageLayout;
    this.mainView = mainView;
    this.newDot = newDot;
    this.separator = separator;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens in the next step, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.notification_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationHistoryItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id set to the first
    // child that was not found, and the children after it are never searched. For example, if
    // image is absent, the block exits with id equal to R.id.image and the found clickable is
    // discarded.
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

      id = R.id.image_layout;
      FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.main_view;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.new_dot;
      ImageView newDot = ViewBindings.findChildViewById(rootView, id);
      if (newDot == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind receives a root that is not a LinearLayout,
      // even if every child was found.
      return new NotificationHistoryItemBinding((LinearLayout) rootView, clickable, image,
          imageLayout, mainView, newDot, separator, title);
    }
    // getResourceName gives the full package:type/entry form, so a missing image yields a message
    // ending in the package name followed by :id/image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
