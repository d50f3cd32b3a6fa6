/*
 * Binds the bottom-author layout, a LinearLayout holding an author text and a status text, to
 * typed fields. Both inflate overloads end in bind, which checks that the two child texts exist
 * before building the holder. The root is also exposed as newArticleBottomAuthorLayout, so that
 * field and getRoot return the same object.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewNewArticleBottomAuthorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView newArticleBottomAuthor;

  @NonNull
  public final LinearLayout newArticleBottomAuthorLayout;

  @NonNull
  public final TextView newArticleBottomStatus;

  private ViewNewArticleBottomAuthorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView newArticleBottomAuthor,
      @NonNull LinearLayout newArticleBottomAuthorLayout,
      @NonNull TextView newArticleBottomStatus) {
    this.rootView = rootView;
    this.newArticleBottomAuthor = newArticleBottomAuthor;
    this.newArticleBottomAuthorLayout = newArticleBottomAuthorLayout;
    this.newArticleBottomStatus = newArticleBottomStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewArticleBottomAuthorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticleBottomAuthorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so layout params are built for the root, then attaches by hand. With
    // attachToParent true the parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_new_article_bottom_author, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewArticleBottomAuthorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The author text is looked up before the status text, so when both are missing the exception
    // names new_article_bottom_author.
    missingId: {
      id = R.id.new_article_bottom_author;
      TextView newArticleBottomAuthor = ViewBindings.findChildViewById(rootView, id);
      if (newArticleBottomAuthor == null) {
        break missingId;
      }

      // Taken from the root instead of by lookup; a root of another type fails with
      // ClassCastException.
      LinearLayout newArticleBottomAuthorLayout = (LinearLayout) rootView;

      id = R.id.new_article_bottom_status;
      TextView newArticleBottomStatus = ViewBindings.findChildViewById(rootView, id);
      if (newArticleBottomStatus == null) {
        break missingId;
      }

      return new ViewNewArticleBottomAuthorBinding((LinearLayout) rootView, newArticleBottomAuthor,
          newArticleBottomAuthorLayout, newArticleBottomStatus);
    }
    // Builds the message from the id's resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
