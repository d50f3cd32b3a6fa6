/*
 * Holds typed references to the views of the fragment_create_account layout. Either inflate
 * overload inflates the layout and passes the root to bind. bind looks up each required child by
 * id and only then calls the private constructor, so once an instance exists every public field is
 * set and non-null. A missing view makes bind throw an exception that names that id, and a root
 * that is not a CoordinatorLayout fails at the cast.
 */
package com.obvizo.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.base.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentCreateAccountBinding implements ViewBinding {
  /**
   * The layout root itself, reached only through getRoot; bind casts the view it is given, so this
   * is the same object the caller passed in.
   */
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
  public final TextView info;

  @NonNull
  public final EditText mail;

  @NonNull
  public final EditText password;

  /**
   * Declared as plain View, so bind accepts any widget class under the rule ids and callers get
   * only the View API.
   */
  @NonNull
  public final View rule1;

  @NonNull
  public final View rule2;

  @NonNull
  public final View rule3;

  /**
   * The local in bind is assigned to this type, so a view of another class under show_password
   * throws ClassCastException there instead of being reported as missing.
   */
  @NonNull
  public final AppCompatImageView showPassword;

  @NonNull
  public final TextView skip;

  @NonNull
  public final LinearLayout skipLayout;

  /**
   * Private, so instances come only from bind, after every argument has been null-checked.
   */
  private FragmentCreateAccountBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView accept,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView condition1,
      @NonNull TextView condition2, @NonNull TextView condition3, @NonNull TextView info,
      @NonNull EditText mail, @NonNull EditText password, @NonNull View rule1, @NonNull View rule2,
      @NonNull View rule3, @NonNull AppCompatImageView showPassword, @NonNull TextView skip,
      @NonNull LinearLayout skipLayout) {
    this.rootView = rootView;
    this.accept = accept;
    this.appBarLayout = appBarLayout;
    this.condition1 = condition1;
    this.condition2 = condition2;
    this.condition3 = condition3;
    this.info = info;
    this.mail = mail;
    this.password = password;
    this.rule1 = rule1;
    this.rule2 = rule2;
    this.rule3 = rule3;
    this.showPassword = showPassword;
    this.skip = skip;
    this.skipLayout = skipLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root's XML layout parameters are not resolved against any
    // container and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed instead of attachToParent so that inflate returns the layout root rather
    // than the parent; parent only serves to build layout parameters.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws; the view is added
    // before bind runs, so it stays attached even if bind then fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten just before each search, so whichever break fires, id holds the resource
    // id that came back null; a layout missing both info and skip reports only info, because skip
    // is never searched.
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

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.mail;
      EditText mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.rule_1;
      View rule1 = ViewBindings.findChildViewById(rootView, id);
      if (rule1 == null) {
        break missingId;
      }

      id = R.id.rule_2;
      View rule2 = ViewBindings.findChildViewById(rootView, id);
      if (rule2 == null) {
        break missingId;
      }

      id = R.id.rule_3;
      View rule3 = ViewBindings.findChildViewById(rootView, id);
      if (rule3 == null) {
        break missingId;
      }

      id = R.id.show_password;
      AppCompatImageView showPassword = ViewBindings.findChildViewById(rootView, id);
      if (showPassword == null) {
        break missingId;
      }

      id = R.id.skip;
      TextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.skip_layout;
      LinearLayout skipLayout = ViewBindings.findChildViewById(rootView, id);
      if (skipLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast to CoordinatorLayout is the last
      // check.
      return new FragmentCreateAccountBinding((CoordinatorLayout) rootView, accept, appBarLayout,
          condition1, condition2, condition3, info, mail, password, rule1, rule2, rule3,
          showPassword, skip, skipLayout);
    }
    // Reached only through a break; getResourceName turns the int id into a name of the form
    // package:id/entry, so a missing mail view gives a message ending in id/mail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
