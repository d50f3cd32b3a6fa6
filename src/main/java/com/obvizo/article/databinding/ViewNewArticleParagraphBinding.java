/*
 * Binds the paragraph layout, whose root is a lone TextView exposed both through getRoot and
 * through text. The inflate overloads create that view and pass it to bind, which checks for null
 * and casts without looking up any child.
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

public final class ViewNewArticleParagraphBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private ViewNewArticleParagraphBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewArticleParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticleParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The root is added by hand below, and a null parent with
    // attachToParent true ends in a NullPointerException.
    View root = inflater.inflate(R.layout.view_new_article_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewArticleParagraphBinding bind(@NonNull View rootView) {
    // A cast of null would pass unnoticed, so this check stops a binding from being built around
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    return new ViewNewArticleParagraphBinding((TextView) rootView, text);
  }
}
