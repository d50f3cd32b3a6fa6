/*
 * Binds view_article_error, a FrameLayout root that must contain a TextView with id article_error.
 * bind finds that text view and then exposes the root twice, through getRoot and through
 * articleErrorLayout, so both return the same object. Inflation goes through bind just as a direct
 * call with an existing root does.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewArticleErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView articleError;

  /**
   * Holds the same object as rootView; changes made through either are seen through the other.
   */
  @NonNull
  public final FrameLayout articleErrorLayout;

  private ViewArticleErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView articleError,
      @NonNull FrameLayout articleErrorLayout) {
    this.rootView = rootView;
    this.articleError = articleError;
    this.articleErrorLayout = articleErrorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned view the error layout root; attaching is the separate
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleErrorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the required child view if it is missing.
    int id;
    missingId: {
      // article_error is the only child that is looked up, so it is the only id this method can
      // report as missing.
      id = R.id.article_error;
      TextView articleError = ViewBindings.findChildViewById(rootView, id);
      if (articleError == null) {
        break missingId;
      }

      // The root view itself serves as the error layout.
      FrameLayout articleErrorLayout = (FrameLayout) rootView;

      // Both the root argument and articleErrorLayout come from the same cast, so a
      // non-FrameLayout root throws ClassCastException before construction.
      return new ViewArticleErrorBinding((FrameLayout) rootView, articleError, articleErrorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
