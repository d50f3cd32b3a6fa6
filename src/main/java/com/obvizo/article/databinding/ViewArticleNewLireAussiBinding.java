/*
 * Binds view_article_new_lire_aussi: a LinearLayout root plus a LinearLayout named clickable, an
 * ImageView named itemFavourite and a TextView. bind checks the three children in that fixed order
 * and stops at the first one absent, so the exception names only that one even if later ones are
 * also missing. inflate reuses bind and so enforces the same rule.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewArticleNewLireAussiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clickable;

  @NonNull
  public final ImageView itemFavourite;

  @NonNull
  public final TextView text;

  private ViewArticleNewLireAussiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickable, @NonNull ImageView itemFavourite, @NonNull TextView text) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.itemFavourite = itemFavourite;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleNewLireAussiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleNewLireAussiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only shapes layout params. Adding is done by hand
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_new_lire_aussi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleNewLireAussiBinding bind(@NonNull View rootView) {
    // On the first missing child, report its resource name.
    int id;
    // Each id assignment precedes its lookup. For example, if clickable is found but
    // item_favourite is not, id equals R.id.item_favourite when the break lands below.
    missingId: {
      id = R.id.clickable;
      LinearLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.item_favourite;
      ImageView itemFavourite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavourite == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root cast is made last, so a wrong root type shows up as ClassCastException only when
      // all children exist.
      return new ViewArticleNewLireAussiBinding((LinearLayout) rootView, clickable, itemFavourite,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
