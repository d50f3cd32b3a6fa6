/*
 * Turns the fragment_new_login layout into a set of typed view references. The inflate overloads
 * build the view tree from the layout resource and pass its root to bind. bind looks up each
 * required child by resource id and either returns a binding holding all fifteen views or throws
 * an exception naming the first id it could not find. The root must be a CoordinatorLayout, and it
 * is exposed both through getRoot and the mainView field. Every view is resolved once, at bind
 * time, so the final fields never change afterwards.
 */
package com.obvizo.base.databinding;

import android.annotation.SuppressLint;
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

@SuppressLint("NonConstantResourceId")
public final class FragmentNewLoginBinding implements ViewBinding {

  /**
   * Returned by getRoot and set from the same object as mainView, so both give the identical
   * CoordinatorLayout.
   */
  @NonNull private final CoordinatorLayout rootView;

  @NonNull public final AppBarLayout appBarLayout;

  @NonNull public final FrameLayout createButton;

  @NonNull public final TextView createButtonClickable;

  @NonNull public final FrameLayout loginButton;

  @NonNull public final TextView loginButtonClickable;

  @NonNull public final ImageView loginClose;

  @NonNull public final TextView loginError;

  @NonNull public final TextView loginForgotPassword;

  @NonNull public final TextView loginHeader;

  @NonNull public final TextView loginHelp;

  @NonNull public final EditText loginMail;

  @NonNull public final EditText loginPassword;

  /**
   * Not found by id: bind casts the root view into this field, so it is the layout's outermost
   * view and not a child of it.
   */
  @NonNull public final CoordinatorLayout mainView;

  @NonNull public final ImageView passwordGfx;

  @NonNull public final ImageView showPassword;

  /**
   * Private so that every instance is built by bind, which has already checked that none of these
   * arguments is null.
   */
  private FragmentNewLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout createButton,
      @NonNull TextView createButtonClickable, @NonNull FrameLayout loginButton,
      @NonNull TextView loginButtonClickable, @NonNull ImageView loginClose,
      @NonNull TextView loginError, @NonNull TextView loginForgotPassword,
      @NonNull TextView loginHeader, @NonNull TextView loginHelp, @NonNull EditText loginMail,
      @NonNull EditText loginPassword, @NonNull CoordinatorLayout mainView,
      @NonNull ImageView passwordGfx, @NonNull ImageView showPassword) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.createButton = createButton;
    this.createButtonClickable = createButtonClickable;
    this.loginButton = loginButton;
    this.loginButtonClickable = loginButtonClickable;
    this.loginClose = loginClose;
    this.loginError = loginError;
    this.loginForgotPassword = loginForgotPassword;
    this.loginHeader = loginHeader;
    this.loginHelp = loginHelp;
    this.loginMail = loginMail;
    this.loginPassword = loginPassword;
    this.mainView = mainView;
    this.passwordGfx = passwordGfx;
    this.showPassword = showPassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root matching layout params.
    // Attaching is done separately below because inflating with attach set to true would return
    // the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.fragment_new_login, parent, false);
    // A caller that passes true must also pass a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewLoginBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here before searching, so after a break this variable holds the id
    // of the first view that was not found.
    int id;
    // A missing view breaks out of this block to the error path after it, and only a complete set
    // of lookups reaches the return. Checks run in a fixed order: if both login_close and
    // login_error are absent, the error names login_close.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.create_button;
      FrameLayout createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.create_button_clickable;
      TextView createButtonClickable = ViewBindings.findChildViewById(rootView, id);
      if (createButtonClickable == null) {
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

      id = R.id.login_help;
      TextView loginHelp = ViewBindings.findChildViewById(rootView, id);
      if (loginHelp == null) {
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

      // Casting the root instead of searching for it means a root that is not a CoordinatorLayout
      // fails with ClassCastException, not with the missing-view message.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.password_gfx;
      ImageView passwordGfx = ViewBindings.findChildViewById(rootView, id);
      if (passwordGfx == null) {
        break missingId;
      }

      id = R.id.show_password;
      ImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      return new FragmentNewLoginBinding((CoordinatorLayout) rootView, appBarLayout, createButton,
          createButtonClickable, loginButton, loginButtonClickable, loginClose, loginError,
          loginForgotPassword, loginHeader, loginHelp, loginMail, loginPassword, mainView,
          passwordGfx, showPassword);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so the
    // message ends in something like id/login_mail rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
