/*
 * Binds the premium bloc layout, a LinearLayout with a title, a subtitle, a points container and
 * three further texts, to typed fields. The inflate overloads inflate the layout and call bind,
 * which looks up each child in a fixed order and throws on the first one it cannot find, so a
 * returned holder has every field set. articlePremiumBloc is the root itself and shares its object
 * with getRoot.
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

public final class ViewNewArticlePremiumBlocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout articlePremiumBloc;

  @NonNull
  public final TextView articlePremiumBlocSubtitle;

  @NonNull
  public final TextView articlePremiumBlocTitle;

  @NonNull
  public final LinearLayout articlePremiumPoints;

  @NonNull
  public final TextView premiumButtonClickable;

  @NonNull
  public final TextView premiumLoggedNoAccess;

  @NonNull
  public final TextView premiumLogin;

  private ViewNewArticlePremiumBlocBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articlePremiumBloc, @NonNull TextView articlePremiumBlocSubtitle,
      @NonNull TextView articlePremiumBlocTitle, @NonNull LinearLayout articlePremiumPoints,
      @NonNull TextView premiumButtonClickable, @NonNull TextView premiumLoggedNoAccess,
      @NonNull TextView premiumLogin) {
    this.rootView = rootView;
    this.articlePremiumBloc = articlePremiumBloc;
    this.articlePremiumBlocSubtitle = articlePremiumBlocSubtitle;
    this.articlePremiumBlocTitle = articlePremiumBlocTitle;
    this.articlePremiumPoints = articlePremiumPoints;
    this.premiumButtonClickable = premiumButtonClickable;
    this.premiumLoggedNoAccess = premiumLoggedNoAccess;
    this.premiumLogin = premiumLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewArticlePremiumBlocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticlePremiumBlocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs.
    // Attaching, if asked, is done separately below.
    View root = inflater.inflate(R.layout.view_new_article_premium_bloc, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewArticlePremiumBlocBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails with ClassCastException
      // before any missing child is reported.
      LinearLayout articlePremiumBloc = (LinearLayout) rootView;

      // id is set before each lookup so that, at a break, it still names the view that was not
      // found. For example, a layout lacking only premium_login passes the earlier checks and
      // reports that id.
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

      id = R.id.article_premium_points;
      // findChildViewById is generic, so the view found under this id is cast to LinearLayout on
      // assignment, and a different view type fails there.
      LinearLayout articlePremiumPoints = ViewBindings.findChildViewById(rootView, id);
      if (articlePremiumPoints == null) {
        break missingId;
      }

      id = R.id.premium_button_clickable;
      TextView premiumButtonClickable = ViewBindings.findChildViewById(rootView, id);
      if (premiumButtonClickable == null) {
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

      return new ViewNewArticlePremiumBlocBinding((LinearLayout) rootView, articlePremiumBloc,
          articlePremiumBlocSubtitle, articlePremiumBlocTitle, articlePremiumPoints,
          premiumButtonClickable, premiumLoggedNoAccess, premiumLogin);
    }
    // Reached only through a break, with id holding the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
