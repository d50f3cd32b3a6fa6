/*
 * Binds view_article_video: a PercentRelativeLayout root with a FrameLayout named clickable and an
 * ImageView named image. bind looks up clickable, then image, and throws a NullPointerException
 * naming the first one absent. inflate always delegates to it, so bindings from either path hold
 * non-null children.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewArticleVideoBinding implements ViewBinding {
  @NonNull
  private final PercentRelativeLayout rootView;

  @NonNull
  public final FrameLayout clickable;

  @NonNull
  public final ImageView image;

  private ViewArticleVideoBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull FrameLayout clickable, @NonNull ImageView image) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only sets layout params. addView below runs only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleVideoBinding bind(@NonNull View rootView) {
    // On the first missing child, report its resource name.
    int id;
    missingId: {
      id = R.id.clickable;
      FrameLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      // Reached only if clickable was found, so a break after this lookup always reports image.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast to PercentRelativeLayout is the last step and throws ClassCastException for
      // any other root type.
      return new ViewArticleVideoBinding((PercentRelativeLayout) rootView, clickable, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
