/*
 * Binds a premium block layout in which the LinearLayout root is itself the block. The block
 * contains title and subtitle TextViews, a clickable FrameLayout with its button text, and the
 * TextViews premiumLogin and premiumLoggedNoAccess. inflate builds the views and delegates to
 * bind. bind checks the six searched children in a fixed order and fails on the first one absent,
 * so any binding it constructs has every field set.
 */
package com.obvizo.jandroid.databinding;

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

import com.obvizo.jandroid.R;

public final class ViewArticlePremiumBlocBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView; bind assigns it from the root cast, so it is not
   * matched by ID.
   */
  @NonNull
  public final LinearLayout articlePremiumBloc;

  @NonNull
  public final TextView articlePremiumBlocSubtitle;

  @NonNull
  public final TextView articlePremiumBlocTitle;

  @NonNull
  public final FrameLayout premiumButtonClickable;

  @NonNull
  public final TextView premiumButtonText;

  @NonNull
  public final TextView premiumLoggedNoAccess;

  @NonNull
  public final TextView premiumLogin;

  private ViewArticlePremiumBlocBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout articlePremiumBloc, @NonNull TextView articlePremiumBlocSubtitle,
      @NonNull TextView articlePremiumBlocTitle, @NonNull FrameLayout premiumButtonClickable,
      @NonNull TextView premiumButtonText, @NonNull TextView premiumLoggedNoAccess,
      @NonNull TextView premiumLogin) {
    this.rootView = rootView;
    this.articlePremiumBloc = articlePremiumBloc;
    this.articlePremiumBlocSubtitle = articlePremiumBlocSubtitle;
    this.articlePremiumBlocTitle = articlePremiumBlocTitle;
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
    // Passes a null parent with attachToParent false, so the result is not added to any ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticlePremiumBlocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build layout params. Attaching is done by addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_article_premium_bloc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticlePremiumBlocBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken before any search, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported.
      LinearLayout articlePremiumBloc = (LinearLayout) rootView;

      // From here each child is searched by ID in turn. id is set first so that a failed search
      // leaves it naming the absent view; for example, a missing premium_button_text skips the
      // last two searches.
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

      id = R.id.premium_button_clickable;
      FrameLayout premiumButtonClickable = ViewBindings.findChildViewById(rootView, id);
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

      return new ViewArticlePremiumBlocBinding((LinearLayout) rootView, articlePremiumBloc,
          articlePremiumBlocSubtitle, articlePremiumBlocTitle, premiumButtonClickable,
          premiumButtonText, premiumLoggedNoAccess, premiumLogin);
    }
    // The ID left by the break is turned into its resource name in package:type/entry form, so the
    // message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
