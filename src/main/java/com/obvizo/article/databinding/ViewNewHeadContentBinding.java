/*
 * Wraps the view tree of the view_new_head_content layout and gives typed references to its
 * FrameLayout root and three required children. inflate builds the tree from the layout resource
 * and passes its root to bind. bind looks up each child by ID and throws a NullPointerException
 * naming the first child it cannot find. The background field and the root are the same
 * FrameLayout, so the binding holds four distinct views.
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

public final class ViewNewHeadContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final FrameLayout newHeadContentBackground;

  @NonNull
  public final FrameLayout newHeadContentClickable;

  @NonNull
  public final ImageView newHeadContentRefresh;

  @NonNull
  public final TextView newHeadContentText;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every child exists.
   */
  private ViewNewHeadContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout newHeadContentBackground, @NonNull FrameLayout newHeadContentClickable,
      @NonNull ImageView newHeadContentRefresh, @NonNull TextView newHeadContentText) {
    this.rootView = rootView;
    this.newHeadContentBackground = newHeadContentBackground;
    this.newHeadContentClickable = newHeadContentClickable;
    this.newHeadContentRefresh = newHeadContentRefresh;
    this.newHeadContentText = newHeadContentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewHeadContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewHeadContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent supplies layout params but does
    // not receive the view. The view is added below only when asked, so a true flag needs a
    // non-null parent.
    View view = inflater.inflate(R.layout.view_new_head_content, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewNewHeadContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    missingId: {
      // The cast throws ClassCastException if the root is not a FrameLayout. No lookup happens
      // here, so this step never leads to the missing-ID path.
      FrameLayout newHeadContentBackground = (FrameLayout) rootView;

      id = R.id.new_head_content_clickable;
      FrameLayout newHeadContentClickable = ViewBindings.findChildViewById(rootView, id);
      if (newHeadContentClickable == null) {
        break missingId;
      }

      id = R.id.new_head_content_refresh;
      ImageView newHeadContentRefresh = ViewBindings.findChildViewById(rootView, id);
      if (newHeadContentRefresh == null) {
        break missingId;
      }

      id = R.id.new_head_content_text;
      TextView newHeadContentText = ViewBindings.findChildViewById(rootView, id);
      if (newHeadContentText == null) {
        break missingId;
      }

      return new ViewNewHeadContentBinding((FrameLayout) rootView, newHeadContentBackground,
          newHeadContentClickable, newHeadContentRefresh, newHeadContentText);
    }
    // This point is reached only through a break. id still holds the ID whose lookup returned
    // null. For example, if the clickable frame is found but the refresh image is not, the message
    // names new_head_content_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
