/*
 * Wraps the inflated view_article_image layout so callers get typed references to its root
 * LinearLayout and four children: a FrameLayout, an ImageView, a PercentRelativeLayout and a
 * TextView. Both inflate overloads end in bind, which is the one place the children are looked up.
 * The private constructor only stores what bind found, so every instance holds non-null views.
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
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewArticleImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout clickable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final PercentRelativeLayout imageLayout;

  @NonNull
  public final TextView text;

  private ViewArticleImageBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout clickable,
      @NonNull ImageView image, @NonNull PercentRelativeLayout imageLayout,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.image = image;
    this.imageLayout = imageLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent without adding the view. The add happens below only when asked, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleImageBinding bind(@NonNull View rootView) {
    // On the first missing child, report its resource name.
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left early, id
    // still holds that child's id. For example, with clickable found and image missing, the
    // message names image.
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

      id = R.id.image_layout;
      PercentRelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all four
      // children were found.
      return new ViewArticleImageBinding((LinearLayout) rootView, clickable, image, imageLayout,
          text);
    }
    // getResourceName gives the full name in package:type/entry form. This line is reached only
    // through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
