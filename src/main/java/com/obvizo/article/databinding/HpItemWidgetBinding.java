/*
 * Binds the hp_item_widget layout: inflate builds the view tree and passes its root to bind, which
 * resolves six required descendants (an arrow frame, a clickable view, header and title text, and
 * two layouts) and builds the binding from them. Each lookup is checked before the next one
 * starts, so construction succeeds only when all six exist, and the object then just exposes the
 * same views through its final fields and getRoot.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpItemWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout arrow;

  /**
   * Typed as a plain View, so any view class carrying the clickable id satisfies the lookup.
   */
  @NonNull
  public final View clickable;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout mainInfoLayout;

  /**
   * A RelativeLayout in this layout; if the view with id main_view were another class, the
   * assignment in bind would throw ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final RelativeLayout mainView;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private HpItemWidgetBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout arrow,
      @NonNull View clickable, @NonNull TextView header, @NonNull LinearLayout mainInfoLayout,
      @NonNull RelativeLayout mainView, @NonNull TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.clickable = clickable;
    this.header = header;
    this.mainInfoLayout = mainInfoLayout;
    this.mainView = mainView;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the widget root; the optional
    // addView afterwards does the attaching.
    View root = inflater.inflate(R.layout.hp_item_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order arrow, clickable, header, main_info_layout, main_view, title. If both
   * header and title were absent, only header would be named, because the block is left at the
   * first null and later ids are never checked.
   */
  @NonNull
  public static HpItemWidgetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.arrow;
      FrameLayout arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.clickable;
      View clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.main_info_layout;
      LinearLayout mainInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainInfoLayout == null) {
        break missingId;
      }

      id = R.id.main_view;
      RelativeLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child has been found, so a wrong root
      // type shows up as ClassCastException rather than as the missing-view message.
      return new HpItemWidgetBinding((FrameLayout) rootView, arrow, clickable, header,
          mainInfoLayout, mainView, title);
    }
    // For example, a missing title gives the message "Missing required view with ID:
    // <package>:id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
