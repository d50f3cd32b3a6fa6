/*
 * Holds typed references to the views of the fragment_login layout. inflate builds the view tree
 * and hands its root to bind. bind resolves all eleven required children by id before the private
 * constructor runs, so an instance is never partly filled. The first absent id ends bind with an
 * exception that names it.
 */
package com.obvizo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.base.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Always the view passed to bind, cast to CoordinatorLayout; getRoot returns it with that
   * narrower type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout loginButton;

  @NonNull
  public final TextView loginButtonClickable;

  @NonNull
  public final ImageView loginClose;

  @NonNull
  public final TextView loginError;

  @NonNull
  public final TextView loginForgotPassword;

  @NonNull
  public final TextView loginHeader;

  @NonNull
  public final TextView loginInfo;

  @NonNull
  public final EditText loginMail;

  @NonNull
  public final EditText loginPassword;

  /**
   * Typed as ImageView, so an AppCompatImageView under show_password also fits, while a non-image
   * view makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ImageView showPassword;

  private FragmentLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout loginButton,
      @NonNull TextView loginButtonClickable, @NonNull ImageView loginClose,
      @NonNull TextView loginError, @NonNull TextView loginForgotPassword,
      @NonNull TextView loginHeader, @NonNull TextView loginInfo, @NonNull EditText loginMail,
      @NonNull EditText loginPassword, @NonNull ImageView showPassword) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.loginButton = loginButton;
    this.loginButtonClickable = loginButtonClickable;
    this.loginClose = loginClose;
    this.loginError = loginError;
    this.loginForgotPassword = loginForgotPassword;
    this.loginHeader = loginHeader;
    this.loginInfo = loginInfo;
    this.loginMail = loginMail;
    this.loginPassword = loginPassword;
    this.showPassword = showPassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root comes back detached, with no parent used
    // to build its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, which keeps root as the layout's own root view;
    // parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // A true flag with a null parent throws from addView; the add happens before bind, so a later
    // bind failure leaves the view attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Worked case: if login_error is absent, the four lookups before it succeed, id is set to
    // login_error, the null result breaks out, and the later login views are never searched.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById looks only below rootView, so an id carried by the root itself would not
      // match.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.login_button;
      FrameLayout loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_button_clickable;
      TextView loginButtonClickable = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonClickable == null) {
        break missingId;
      }

      id = R.id.login_close;
      ImageView loginClose = ViewBindings.findChildViewById(rootView, id);
      if (loginClose == null) {
        break missingId;
      }

      id = R.id.login_error;
      TextView loginError = ViewBindings.findChildViewById(rootView, id);
      if (loginError == null) {
        break missingId;
      }

      id = R.id.login_forgot_password;
      TextView loginForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPassword == null) {
        break missingId;
      }

      id = R.id.login_header;
      TextView loginHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginHeader == null) {
        break missingId;
      }

      id = R.id.login_info;
      TextView loginInfo = ViewBindings.findChildViewById(rootView, id);
      if (loginInfo == null) {
        break missingId;
      }

      id = R.id.login_mail;
      EditText loginMail = ViewBindings.findChildViewById(rootView, id);
      if (loginMail == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      // The cast is the only check that can still fail here; a root of another class throws
      // ClassCastException even though every child was found.
      return new FragmentLoginBinding((CoordinatorLayout) rootView, appBarLayout, loginButton,
          loginButtonClickable, loginClose, loginError, loginForgotPassword, loginHeader, loginInfo,
          loginMail, loginPassword, showPassword);
    }
    // The name comes from the resources of the view being bound, in package:id/entry form, and the
    // NullPointerException is unchecked, so neither inflate nor bind declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
