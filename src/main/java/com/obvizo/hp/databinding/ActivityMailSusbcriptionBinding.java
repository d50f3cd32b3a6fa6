/*
 * Wraps the activity_mail_susbcription layout, a CoordinatorLayout screen with an EditText among
 * its required views, and keeps each of those views in a final field. inflate creates the tree and
 * delegates to bind, the only way to construct an instance. bind looks up six children in a set
 * order and throws on the first one that is absent, so the fields are never null.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityMailSusbcriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TextView subscriptionMailHeader;

  @NonNull
  public final TextView subscriptionMailInfo;

  /**
   * This is the only editable view here. Because bind types it as EditText, a view of another type
   * at this id fails with ClassCastException.
   */
  @NonNull
  public final EditText subscriptionMailMail;

  @NonNull
  public final TextView subscriptionMailSubmit;

  /**
   * The constructor is private, and bind is its only caller; bind passes the root twice, once as
   * rootView and once as mainView.
   */
  private ActivityMailSusbcriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull CoordinatorLayout mainView, @NonNull TextView subscriptionMailHeader,
      @NonNull TextView subscriptionMailInfo, @NonNull EditText subscriptionMailMail,
      @NonNull TextView subscriptionMailSubmit) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.mainView = mainView;
    this.subscriptionMailHeader = subscriptionMailHeader;
    this.subscriptionMailInfo = subscriptionMailInfo;
    this.subscriptionMailMail = subscriptionMailMail;
    this.subscriptionMailSubmit = subscriptionMailSubmit;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailSusbcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSusbcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent supplies layout parameters only, and addView below does the attaching. The
    // parent must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mail_susbcription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailSusbcriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order is app bar, close, header, info, mail and submit. For example, if info and
    // submit are both missing, the message names subscription_mail_info.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // This is a cast of the root, not a search, and it throws ClassCastException if the root is
      // not a CoordinatorLayout.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.subscription_mail_header;
      TextView subscriptionMailHeader = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMailHeader == null) {
        break missingId;
      }

      id = R.id.subscription_mail_info;
      TextView subscriptionMailInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMailInfo == null) {
        break missingId;
      }

      // The input is checked before the submit text, so a missing input is reported even when the
      // submit text is missing too.
      id = R.id.subscription_mail_mail;
      EditText subscriptionMailMail = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMailMail == null) {
        break missingId;
      }

      id = R.id.subscription_mail_submit;
      TextView subscriptionMailSubmit = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionMailSubmit == null) {
        break missingId;
      }

      return new ActivityMailSusbcriptionBinding((CoordinatorLayout) rootView, appBarLayout, close,
          mainView, subscriptionMailHeader, subscriptionMailInfo, subscriptionMailMail,
          subscriptionMailSubmit);
    }
    // getResourceName yields the full package:id/entry name of the id that broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
