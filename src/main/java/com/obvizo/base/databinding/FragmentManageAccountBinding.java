/*
 * Holds typed references to the views of the fragment_manage_account layout, whose root is a
 * FrameLayout. Callers get an instance from inflate, which builds the view tree, or from bind,
 * which takes an existing root. bind checks all seventeen required ids in a fixed order and builds
 * the object only when none is missing. If one is missing, bind throws and no instance is made. No
 * state is kept beyond the final view references.
 */
package com.obvizo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.base.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentManageAccountBinding implements ViewBinding {
  /**
   * A FrameLayout here, unlike the CoordinatorLayout roots of the other screens; getRoot returns
   * it with that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView accountUserName;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Also a FrameLayout, but found by id beneath the root, so it is a separate view from rootView.
   */
  @NonNull
  public final FrameLayout loginLayout;

  @NonNull
  public final ImageView manageClose;

  /**
   * This TextView and manageDeleteAccountLayout each have their own id, so each must be present on
   * its own for bind to succeed.
   */
  @NonNull
  public final TextView manageDeleteAccount;

  @NonNull
  public final LinearLayout manageDeleteAccountLayout;

  @NonNull
  public final TextView manageLogOut;

  @NonNull
  public final TextView manageManage;

  @NonNull
  public final FrameLayout manageManageLayout;

  /**
   * Each status oval and status text has its own id and field, so both the ImageView and the
   * TextView of a status must exist in the layout.
   */
  @NonNull
  public final ImageView manageStatusJabOval;

  @NonNull
  public final TextView manageStatusJabText;

  @NonNull
  public final ImageView manageStatusOval;

  @NonNull
  public final TextView manageStatusText;

  /**
   * A LinearLayout, separate from manageSubscriptionJabName, which bind looks up under its own id.
   */
  @NonNull
  public final LinearLayout manageSubscriptionJabLayout;

  @NonNull
  public final TextView manageSubscriptionJabName;

  @NonNull
  public final TextView manageSubscriptionName;

  @NonNull
  public final TextView manageUpdate;

  /**
   * Private, so the seventeen view arguments always come from bind's checked lookups and the cast
   * root.
   */
  private FragmentManageAccountBinding(@NonNull FrameLayout rootView,
      @NonNull TextView accountUserName, @NonNull AppBarLayout appBarLayout,
      @NonNull FrameLayout loginLayout, @NonNull ImageView manageClose,
      @NonNull TextView manageDeleteAccount, @NonNull LinearLayout manageDeleteAccountLayout,
      @NonNull TextView manageLogOut, @NonNull TextView manageManage,
      @NonNull FrameLayout manageManageLayout, @NonNull ImageView manageStatusJabOval,
      @NonNull TextView manageStatusJabText, @NonNull ImageView manageStatusOval,
      @NonNull TextView manageStatusText, @NonNull LinearLayout manageSubscriptionJabLayout,
      @NonNull TextView manageSubscriptionJabName, @NonNull TextView manageSubscriptionName,
      @NonNull TextView manageUpdate) {
    this.rootView = rootView;
    this.accountUserName = accountUserName;
    this.appBarLayout = appBarLayout;
    this.loginLayout = loginLayout;
    this.manageClose = manageClose;
    this.manageDeleteAccount = manageDeleteAccount;
    this.manageDeleteAccountLayout = manageDeleteAccountLayout;
    this.manageLogOut = manageLogOut;
    this.manageManage = manageManage;
    this.manageManageLayout = manageManageLayout;
    this.manageStatusJabOval = manageStatusJabOval;
    this.manageStatusJabText = manageStatusJabText;
    this.manageStatusOval = manageStatusOval;
    this.manageStatusText = manageStatusText;
    this.manageSubscriptionJabLayout = manageSubscriptionJabLayout;
    this.manageSubscriptionJabName = manageSubscriptionJabName;
    this.manageSubscriptionName = manageSubscriptionName;
    this.manageUpdate = manageUpdate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller gets a detached root whose XML layout
    // parameters were not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so inflate returns the layout root rather than the parent; parent is used
    // only to build layout parameters for it.
    View root = inflater.inflate(R.layout.fragment_manage_account, parent, false);
    // Requires a non-null parent when attachToParent is true; the root is attached before bind
    // runs, so it stays added to parent even if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step writes id before the lookup, so the break leaves the id of the failing view in
    // place. For example, with manage_log_out absent, six lookups succeed, id becomes
    // manage_log_out, and the remaining ten are skipped.
    missingId: {
      id = R.id.account_user_name;
      // findChildViewById skips rootView itself and searches its children, so an id on the root
      // FrameLayout would not count as found.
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

      id = R.id.manage_manage;
      TextView manageManage = ViewBindings.findChildViewById(rootView, id);
      if (manageManage == null) {
        break missingId;
      }

      id = R.id.manage_manage_layout;
      FrameLayout manageManageLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageManageLayout == null) {
        break missingId;
      }

      id = R.id.manage_status_jab_oval;
      ImageView manageStatusJabOval = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusJabOval == null) {
        break missingId;
      }

      id = R.id.manage_status_jab_text;
      TextView manageStatusJabText = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusJabText == null) {
        break missingId;
      }

      id = R.id.manage_status_oval;
      ImageView manageStatusOval = ViewBindings.findChildViewById(rootView, id);
      if (manageStatusOval == null) {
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

      id = R.id.manage_update;
      TextView manageUpdate = ViewBindings.findChildViewById(rootView, id);
      if (manageUpdate == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return non-null; casting a root that is not a
      // FrameLayout throws ClassCastException here instead of the missing-view exception.
      return new FragmentManageAccountBinding((FrameLayout) rootView, accountUserName, appBarLayout,
          loginLayout, manageClose, manageDeleteAccount, manageDeleteAccountLayout, manageLogOut,
          manageManage, manageManageLayout, manageStatusJabOval, manageStatusJabText,
          manageStatusOval, manageStatusText, manageSubscriptionJabLayout, manageSubscriptionJabName,
          manageSubscriptionName, manageUpdate);
    }
    // getResourceName gives the package:id/entry name of the last id tried, which is the missing
    // one, and that name is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
