/*
 * Binds view_hp_error: a FrameLayout root, also exposed as hpErrorLayout, with three required
 * children: a FrameLayout articlePremiumBlocLayout, a TextView hpError and a LinearLayout
 * hpErrorFavourites. bind looks these up in that order and stops at the first one missing, whose
 * name goes into the NullPointerException. The root cast comes only after all three are found, and
 * inflate always ends in bind.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewHpErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout articlePremiumBlocLayout;

  @NonNull
  public final TextView hpError;

  @NonNull
  public final LinearLayout hpErrorFavourites;

  @NonNull
  public final FrameLayout hpErrorLayout;

  private ViewHpErrorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout articlePremiumBlocLayout, @NonNull TextView hpError,
      @NonNull LinearLayout hpErrorFavourites, @NonNull FrameLayout hpErrorLayout) {
    this.rootView = rootView;
    this.articlePremiumBlocLayout = articlePremiumBlocLayout;
    this.hpError = hpError;
    this.hpErrorFavourites = hpErrorFavourites;
    this.hpErrorLayout = hpErrorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHpErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHpErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent shapes layout params only; addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_hp_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHpErrorBinding bind(@NonNull View rootView) {
    // On the first missing child, report its resource name.
    int id;
    missingId: {
      // id tracks the current lookup. For example, if article_premium_bloc_layout and hp_error are
      // found but hp_error_favourites is not, the message names hp_error_favourites.
      id = R.id.article_premium_bloc_layout;
      FrameLayout articlePremiumBlocLayout = ViewBindings.findChildViewById(rootView, id);
      if (articlePremiumBlocLayout == null) {
        break missingId;
      }

      id = R.id.hp_error;
      TextView hpError = ViewBindings.findChildViewById(rootView, id);
      if (hpError == null) {
        break missingId;
      }

      id = R.id.hp_error_favourites;
      LinearLayout hpErrorFavourites = ViewBindings.findChildViewById(rootView, id);
      if (hpErrorFavourites == null) {
        break missingId;
      }

      // The root is hpErrorLayout itself, cast rather than looked up. The cast runs after the
      // lookups, so a root of another type throws ClassCastException only once all three children
      // exist.
      FrameLayout hpErrorLayout = (FrameLayout) rootView;

      // rootView fills both the root and hpErrorLayout, so the two fields are one object.
      return new ViewHpErrorBinding((FrameLayout) rootView, articlePremiumBlocLayout, hpError,
          hpErrorFavourites, hpErrorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
