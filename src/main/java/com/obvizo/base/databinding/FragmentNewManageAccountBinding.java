/*
 * Turns the fragment_new_manage_account layout into typed references for its account, status,
 * subscription and action views. The inflate overloads inflate the layout resource and hand the
 * resulting root to bind. bind resolves eighteen children by id in a fixed order and stops at the
 * first one that is missing. The root here is a FrameLayout. The CoordinatorLayout in mainView is
 * a separate view found beneath that root, so getRoot() and mainView are different objects. The
 * binding holds only references found once at bind time, so later changes to the hierarchy are not
 * reflected in its fields.
 */
package com.obvizo.base.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.base.R;
import com.google.android.material.appbar.AppBarLayout;

@SuppressLint("NonConstantResourceId")
public final class FragmentNewManageAccountBinding implements ViewBinding {

  /**
   * The outer FrameLayout returned by getRoot. It is not the same view as mainView, which sits
   * inside it.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView accountUserMail;

  @NonNull public final TextView accountUserName;

  @NonNull public final AppBarLayout appBarLayout;

  @NonNull public final FrameLayout loginLayout;

  /**
   * Found by the main_view id beneath the root, unlike in the login binding where the root itself
   * fills this role. A layout whose outer view carried this id would not satisfy the lookup.
   */
  @NonNull public final CoordinatorLayout mainView;

  @NonNull public final TextView manageAccountHeader;

  @NonNull public final TextView manageAccountInfo;

  @NonNull public final ImageView manageClose;

  @NonNull public final TextView manageDeleteAccount;

  @NonNull public final LinearLayout manageDeleteAccountLayout;

  @NonNull public final TextView manageLogOut;

  @NonNull public final TextView manageStatusJabText;

  @NonNull public final TextView manageStatusText;

  @NonNull public final LinearLayout manageSubscriptionJabLayout;

  @NonNull public final TextView manageSubscriptionJabName;

  @NonNull public final TextView manageSubscriptionName;

  @NonNull public final LinearLayout manageSubscriptionsLayout;

  @NonNull public final TextView manageUpdate;

  /**
   * Reachable only through bind, so callers never see a binding with a null field.
   */
  private FragmentNewManageAccountBinding(@NonNull FrameLayout rootView,
      @NonNull TextView accountUserMail, @NonNull TextView accountUserName,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout loginLayout,
      @NonNull CoordinatorLayout mainView, @NonNull TextView manageAccountHeader,
      @NonNull TextView manageAccountInfo, @NonNull ImageView manageClose,
      @NonNull TextView manageDeleteAccount, @NonNull LinearLayout manageDeleteAccountLayout,
      @NonNull TextView manageLogOut, @NonNull TextView manageStatusJabText,
      @NonNull TextView manageStatusText, @NonNull LinearLayout manageSubscriptionJabLayout,
      @NonNull TextView manageSubscriptionJabName, @NonNull TextView manageSubscriptionName,
      @NonNull LinearLayout manageSubscriptionsLayout, @NonNull TextView manageUpdate) {
    this.rootView = rootView;
    this.accountUserMail = accountUserMail;
    this.accountUserName = accountUserName;
    this.appBarLayout = appBarLayout;
    this.loginLayout = loginLayout;
    this.mainView = mainView;
    this.manageAccountHeader = manageAccountHeader;
    this.manageAccountInfo = manageAccountInfo;
    this.manageClose = manageClose;
    this.manageDeleteAccount = manageDeleteAccount;
    this.manageDeleteAccountLayout = manageDeleteAccountLayout;
    this.manageLogOut = manageLogOut;
    this.manageStatusJabText = manageStatusJabText;
    this.manageStatusText = manageStatusText;
    this.manageSubscriptionJabLayout = manageSubscriptionJabLayout;
    this.manageSubscriptionJabName = manageSubscriptionJabName;
    this.manageSubscriptionName = manageSubscriptionName;
    this.manageSubscriptionsLayout = manageSubscriptionsLayout;
    this.manageUpdate = manageUpdate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no container, leaving the caller responsible for adding
    // getRoot() to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false even when a parent is given. The parent supplies layout
    // params, and the root is added by hand so that the value returned here is this layout's root
    // and not the container.
    View root = inflater.inflate(R.layout.fragment_new_manage_account, parent, false);
    // Passing true with a null parent ends in a NullPointerException from addView, so a parent is
    // required whenever attaching is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewManageAccountBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that the error path can report exactly which view stopped
    // the bind.
    int id;
    // Leaving this labelled block by break skips the return and falls into the exception below.
    // For example, if manage_close is the first id absent from the layout, the lookups before it
    // succeed and the error names manage_close.
    missingId: {
      id = R.id.account_user_mail;
      TextView accountUserMail = ViewBindings.findChildViewById(rootView, id);
      if (accountUserMail == null) {
        break missingId;
      }

      id = R.id.account_user_name;
      TextView accountUserName = ViewBindings.findChildViewById(rootView, id);
      if (accountUserName == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.login_layout;
      FrameLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      // Both this inner CoordinatorLayout and the FrameLayout root are required; losing the id on
      // this view stops the bind here.
      id = R.id.main_view;
      CoordinatorLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.manage_account_header;
      TextView manageAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountHeader == null) {
        break missingId;
      }

      id = R.id.manage_account_info;
      TextView manageAccountInfo = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountInfo == null) {
        break missingId;
      }

      id = R.id.manage_close;
      ImageView manageClose = ViewBindings.findChildViewById(rootView, id);
      if (manageClose == null) {
        break missingId;
      }

      id = R.id.manage_delete_account;
      TextView manageDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (manageDeleteAccount == null) {
        break missingId;
      }

      id = R.id.manage_delete_account_layout;
      LinearLayout manageDeleteAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageDeleteAccountLayout == null) {
        break missingId;
      }

      id = R.id.manage_log_out;
      TextView manageLogOut = ViewBindings.findChildViewById(rootView, id);
      if (manageLogOut == null) {
        break missingId;
      }

      id = R.id.manage_status_jab_text;
      TextView manageStatusJabText = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusJabText == null) {
        break missingId;
      }

      id = R.id.manage_status_text;
      TextView manageStatusText = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusText == null) {
        break missingId;
      }

      id = R.id.manage_subscription_jab_layout;
      LinearLayout manageSubscriptionJabLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionJabLayout == null) {
        break missingId;
      }

      id = R.id.manage_subscription_jab_name;
      TextView manageSubscriptionJabName = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionJabName == null) {
        break missingId;
      }

      id = R.id.manage_subscription_name;
      TextView manageSubscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionName == null) {
        break missingId;
      }

      id = R.id.manage_subscriptions_layout;
      LinearLayout manageSubscriptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionsLayout == null) {
        break missingId;
      }

      id = R.id.manage_update;
      TextView manageUpdate = ViewBindings.findChildViewById(rootView, id);
      if (manageUpdate == null) {
        break missingId;
      }

      // The root must really be a FrameLayout. Any other type fails this cast after all eighteen
      // lookups have already succeeded.
      return new FragmentNewManageAccountBinding((FrameLayout) rootView, accountUserMail,
          accountUserName, appBarLayout, loginLayout, mainView, manageAccountHeader,
          manageAccountInfo, manageClose, manageDeleteAccount, manageDeleteAccountLayout,
          manageLogOut, manageStatusJabText, manageStatusText, manageSubscriptionJabLayout,
          manageSubscriptionJabName, manageSubscriptionName, manageSubscriptionsLayout,
          manageUpdate);
    }
    // Converts the id remembered above into its resource name, so the exception reads as the
    // missing view's id name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
