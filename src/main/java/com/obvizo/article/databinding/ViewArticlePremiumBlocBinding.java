/*
 * Binds view_article_premium_bloc, a LinearLayout root that is also exposed as articlePremiumBloc,
 * with seven children: subtitle and title TextViews, a plain View separator, a clickable
 * LinearLayout, its button TextView, and two more TextViews, premiumLoggedNoAccess and
 * premiumLogin. inflate always ends in bind, which casts the root first and then looks up each
 * child in a fixed order. The first lookup that returns null ends the search, so only that child's
 * id is reported even if later ones are also missing. Every field of a returned binding is
 * non-null.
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

public final class ViewArticlePremiumBlocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout articlePremiumBloc;

  @NonNull
  public final TextView articlePremiumBlocSubtitle;

  @NonNull
  public final TextView articlePremiumBlocTitle;

  /**
   * Typed as View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View articlePremiumSeparator;

  @NonNull
  public final LinearLayout premiumButtonClickable;

  @NonNull
  public final TextView premiumButtonText;

  @NonNull
  public final TextView premiumLoggedNoAccess;

  @NonNull
  public final TextView premiumLogin;

  private ViewArticlePremiumBlocBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articlePremiumBloc,
      @NonNull TextView articlePremiumBlocSubtitle, @NonNull TextView articlePremiumBlocTitle,
      @NonNull View articlePremiumSeparator, @NonNull LinearLayout premiumButtonClickable,
      @NonNull TextView premiumButtonText, @NonNull TextView premiumLoggedNoAccess,
      @NonNull TextView premiumLogin) {
    this.rootView = rootView;
    this.articlePremiumBloc = articlePremiumBloc;
    this.articlePremiumBlocSubtitle = articlePremiumBlocSubtitle;
    this.articlePremiumBlocTitle = articlePremiumBlocTitle;
    this.articlePremiumSeparator = articlePremiumSeparator;
    this.premiumButtonClickable = premiumButtonClickable;
    this.premiumButtonText = premiumButtonText;
    this.premiumLoggedNoAccess = premiumLoggedNoAccess;
    this.premiumLogin = premiumLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticlePremiumBlocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticlePremiumBlocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The view joins it below when attachToParent is true, which
    // then needs parent non-null.
    View root = inflater.inflate(R.layout.view_article_premium_bloc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticlePremiumBlocBinding bind(@NonNull View rootView) {
    // On the first missing child, report its resource name.
    int id;
    missingId: {
      // The root is this view, so it is cast instead of looked up. A root that is not a
      // LinearLayout throws ClassCastException before any child lookup.
      LinearLayout articlePremiumBloc = (LinearLayout) rootView;

      // From here id is reassigned before each lookup. For example, if subtitle and title are
      // found but the separator is not, the break leaves id at R.id.article_premium_separator, and
      // that name appears in the message.
      id = R.id.article_premium_bloc_subtitle;
      TextView articlePremiumBlocSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (articlePremiumBlocSubtitle == null) {
        break missingId;
      }

      id = R.id.article_premium_bloc_title;
      TextView articlePremiumBlocTitle = ViewBindings.findChildViewById(rootView, id);
      if (articlePremiumBlocTitle == null) {
        break missingId;
      }

      id = R.id.article_premium_separator;
      View articlePremiumSeparator = ViewBindings.findChildViewById(rootView, id);
      if (articlePremiumSeparator == null) {
        break missingId;
      }

      id = R.id.premium_button_clickable;
      LinearLayout premiumButtonClickable = ViewBindings.findChildViewById(rootView, id);
      if (premiumButtonClickable == null) {
        break missingId;
      }

      id = R.id.premium_button_text;
      TextView premiumButtonText = ViewBindings.findChildViewById(rootView, id);
      if (premiumButtonText == null) {
        break missingId;
      }

      id = R.id.premium_logged_no_access;
      TextView premiumLoggedNoAccess = ViewBindings.findChildViewById(rootView, id);
      if (premiumLoggedNoAccess == null) {
        break missingId;
      }

      id = R.id.premium_login;
      TextView premiumLogin = ViewBindings.findChildViewById(rootView, id);
      if (premiumLogin == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as articlePremiumBloc, so both refer
      // to the same LinearLayout.
      return new ViewArticlePremiumBlocBinding((LinearLayout) rootView, articlePremiumBloc,
          articlePremiumBlocSubtitle, articlePremiumBlocTitle, articlePremiumSeparator,
          premiumButtonClickable, premiumButtonText, premiumLoggedNoAccess, premiumLogin);
    }
    // getResourceName returns the package:type/entry form, so the message carries the full
    // resource name of the failing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
