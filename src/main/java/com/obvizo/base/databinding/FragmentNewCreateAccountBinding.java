/*
 * Holds typed references to the views of the fragment_new_create_account layout. inflate produces
 * the root, and bind fills eleven child fields by id plus mainView, which is the root itself. The
 * private constructor runs only after every lookup has succeeded. The first absent id aborts bind
 * with an exception that names it, and a root that is not a CoordinatorLayout fails at a cast.
 */
package com.obvizo.base.databinding;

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

import com.obvizo.base.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentNewCreateAccountBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView accept;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView condition1;

  @NonNull
  public final TextView condition2;

  @NonNull
  public final TextView condition3;

  @NonNull
  public final ImageView createClose;

  @NonNull
  public final TextView loginButtonClickable;

  @NonNull
  public final EditText mail;

  /**
   * The same object as rootView and getRoot(), since bind takes it straight from the root instead
   * of searching for it.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordGfx;

  @NonNull
  public final ImageView showPassword;

  /**
   * Private; bind passes the root twice, as rootView and as mainView.
   */
  private FragmentNewCreateAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView accept, @NonNull AppBarLayout appBarLayout, @NonNull TextView condition1,
      @NonNull TextView condition2, @NonNull TextView condition3, @NonNull ImageView createClose,
      @NonNull TextView loginButtonClickable, @NonNull EditText mail,
      @NonNull CoordinatorLayout mainView, @NonNull EditText password,
      @NonNull ImageView passwordGfx, @NonNull ImageView showPassword) {
    this.rootView = rootView;
    this.accept = accept;
    this.appBarLayout = appBarLayout;
    this.condition1 = condition1;
    this.condition2 = condition2;
    this.condition3 = condition3;
    this.createClose = createClose;
    this.loginButtonClickable = loginButtonClickable;
    this.mail = mail;
    this.mainView = mainView;
    this.password = password;
    this.passwordGfx = passwordGfx;
    this.showPassword = showPassword;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to a null parent and false, so the root is returned detached and its XML layout
    // parameters are not built for any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, because inflate would otherwise return the
    // parent; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_new_create_account, parent, false);
    // parent must be non-null when this is true, or addView throws; the root is attached before
    // bind, so a failing bind still leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCreateAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned ahead of each search, so a break carries out the id that was not found; with
    // password and show_password both missing, only password is reported.
    missingId: {
      id = R.id.accept;
      TextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.condition_1;
      TextView condition1 = ViewBindings.findChildViewById(rootView, id);
      if (condition1 == null) {
        break missingId;
      }

      id = R.id.condition_2;
      TextView condition2 = ViewBindings.findChildViewById(rootView, id);
      if (condition2 == null) {
        break missingId;
      }

      id = R.id.condition_3;
      TextView condition3 = ViewBindings.findChildViewById(rootView, id);
      if (condition3 == null) {
        break missingId;
      }

      id = R.id.create_close;
      ImageView createClose = ViewBindings.findChildViewById(rootView, id);
      if (createClose == null) {
        break missingId;
      }

      id = R.id.login_button_clickable;
      TextView loginButtonClickable = ViewBindings.findChildViewById(rootView, id);
      if (loginButtonClickable == null) {
        break missingId;
      }

      id = R.id.mail;
      EditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      // No lookup or null check here, because the root is the view itself. The cast runs between
      // the mail and password lookups, so a non-CoordinatorLayout root throws ClassCastException
      // before password is searched.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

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

      // This cast repeats the one made for mainView and cannot fail once that one has passed.
      return new FragmentNewCreateAccountBinding((CoordinatorLayout) rootView, accept, appBarLayout,
          condition1, condition2, condition3, createClose, loginButtonClickable, mail, mainView,
          password, passwordGfx, showPassword);
    }
    // Reached only through a break; the id is turned into its package:id/entry name for the
    // unchecked NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
