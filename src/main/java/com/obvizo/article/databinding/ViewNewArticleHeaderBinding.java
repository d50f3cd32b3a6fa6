/*
 * Binds the header layout, whose root is itself a single TextView, so getRoot and the text field
 * hold that same view. inflate creates the view from the layout and hands it to bind, which only
 * checks for null and casts.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvizo.article.R;

public final class ViewNewArticleHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ViewNewArticleHeaderBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_new_article_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewArticleHeaderBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently, so without this check a null root would yield a binding
    // whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view; any other view type throws ClassCastException here.
    TextView text = (TextView) rootView;

    return new ViewNewArticleHeaderBinding((TextView) rootView, text);
  }
}
