/*
 * Turns the magazine subscription layout into typed view fields. The inflate methods inflate the
 * layout and hand the root to bind. bind finds each child by id in a fixed order and builds the
 * binding only when every lookup succeeds. Otherwise it throws a NullPointerException naming the
 * first id not found. The root view serves as both getRoot() and mainView, and every field is
 * final and set once by the private constructor.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

/**
 * Holds the views of fragment_magazine_susbcription: the account variant (new_view) and the
 * subscription variant (old_view) both sit in the layout; all are non-null after bind.
 */
public final class FragmentMagazineSusbcriptionBinding implements ViewBinding {
  /**
   * Returned by getRoot(); it is the same object as mainView, since bind passes the root for both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView magazineCreateAccount;

  @NonNull
  public final TextView magazineCreateAccountInfo;

  @NonNull
  public final TextView magazineLogin;

  @NonNull
  public final TextView magazineSubscriptionMail;

  @NonNull
  public final TextView magazineSubscriptionUrl;

  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final LinearLayout newView;

  @NonNull
  public final LinearLayout oldView;

  /**
   * Private, so bind is the only way to create an instance, and a caller never sees a binding with
   * an unset view.
   */
  private FragmentMagazineSusbcriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView close, @NonNull TextView magazineCreateAccount,
      @NonNull TextView magazineCreateAccountInfo, @NonNull TextView magazineLogin,
      @NonNull TextView magazineSubscriptionMail, @NonNull TextView magazineSubscriptionUrl,
      @NonNull CoordinatorLayout mainView, @NonNull LinearLayout newView,
      @NonNull LinearLayout oldView) {
    this.rootView = rootView;
    this.close = close;
    this.magazineCreateAccount = magazineCreateAccount;
    this.magazineCreateAccountInfo = magazineCreateAccountInfo;
    this.magazineLogin = magazineLogin;
    this.magazineSubscriptionMail = magazineSubscriptionMail;
    this.magazineSubscriptionUrl = magazineSubscriptionUrl;
    this.mainView = mainView;
    this.newView = newView;
    this.oldView = oldView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMagazineSusbcriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout's root gets no layout parameters generated from a parent,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMagazineSusbcriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than the parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_magazine_susbcription, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMagazineSusbcriptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each lookup, the order of lookups decides which id is reported: if
    // both close and old_view are absent, the message names close.
    missingId: {
      id = R.id.close;
      // The generic result takes the variable's type, so a view with this id but of another class
      // fails with ClassCastException here rather than returning null.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.magazine_create_account;
      TextView magazineCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (magazineCreateAccount == null) {
        break missingId;
      }

      id = R.id.magazine_create_account_info;
      TextView magazineCreateAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (magazineCreateAccountInfo == null) {
        break missingId;
      }

      id = R.id.magazine_login;
      TextView magazineLogin = ViewBindings.findChildViewById(rootView, id);
      if (magazineLogin == null) {
        break missingId;
      }

      id = R.id.magazine_subscription_mail;
      TextView magazineSubscriptionMail = ViewBindings.findChildViewById(rootView, id);
      if (magazineSubscriptionMail == null) {
        break missingId;
      }

      id = R.id.magazine_subscription_url;
      TextView magazineSubscriptionUrl = ViewBindings.findChildViewById(rootView, id);
      if (magazineSubscriptionUrl == null) {
        break missingId;
      }

      // mainView is the root itself; a root of another type throws ClassCastException.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.new_view;
      LinearLayout newView = ViewBindings.findChildViewById(rootView, id);
      if (newView == null) {
        break missingId;
      }

      id = R.id.old_view;
      LinearLayout oldView = ViewBindings.findChildViewById(rootView, id);
      if (oldView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and mainView hold the same
      // CoordinatorLayout.
      return new FragmentMagazineSusbcriptionBinding((CoordinatorLayout) rootView, close,
          magazineCreateAccount, magazineCreateAccountInfo, magazineLogin,
          magazineSubscriptionMail, magazineSubscriptionUrl, mainView, newView, oldView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads as
    // the id written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
