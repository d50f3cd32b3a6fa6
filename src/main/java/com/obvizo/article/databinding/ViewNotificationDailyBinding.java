/*
 * Gives typed access to the six required children of the view_notification_daily layout, whose
 * root is a RelativeLayout. inflate reads the layout and hands its root to bind. bind checks the
 * children in this order: image, notification icon, push title, then title_1 to title_3. It throws
 * a NullPointerException naming the first ID that is absent. Every field is final and set once by
 * the private constructor.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewNotificationDailyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final TextView pushTitle;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  /**
   * The constructor is private, so the only way to get an instance is bind, which passes arguments
   * that are already non-null.
   */
  private ViewNotificationDailyBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull ImageView notificationIcon, @NonNull TextView pushTitle, @NonNull TextView title1,
      @NonNull TextView title2, @NonNull TextView title3) {
    this.rootView = rootView;
    this.image = image;
    this.notificationIcon = notificationIcon;
    this.pushTitle = pushTitle;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater only uses parent for layout params. Attaching
    // is done separately, and it needs parent to be non-null when the flag is true.
    View view = inflater.inflate(R.layout.view_notification_daily, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewNotificationDailyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error code after it.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.push_title;
      TextView pushTitle = ViewBindings.findChildViewById(rootView, id);
      if (pushTitle == null) {
        break missingId;
      }

      id = R.id.title_1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title_2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title_3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six lookups succeed. If the root is the
      // wrong type and a child is also missing, the missing ID is reported first.
      return new ViewNotificationDailyBinding((RelativeLayout) rootView, image, notificationIcon,
          pushTitle, title1, title2, title3);
    }
    // id is the last ID tried. If title_2 is missing, for example, image through title_1 were
    // found and the message names title_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
