/*
 * Gives typed access to the views of the fragment_drawer layout, whose root is a LinearLayout.
 * inflate builds the tree and passes it to bind. bind finds eleven required children by id in
 * field order, throws a NullPointerException naming the first absent one, and otherwise wraps them
 * with the root through the private constructor. No public field repeats the root; it is reached
 * only through getRoot.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class FragmentDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout categoryItems;

  @NonNull
  public final TextView drawerAccount;

  @NonNull
  public final FrameLayout drawerAccountClickable;

  @NonNull
  public final FrameLayout drawerMagazineClickable;

  @NonNull
  public final FrameLayout drawerNotificationsClickable;

  @NonNull
  public final FrameLayout drawerSettingsClickable;

  @NonNull
  public final TextView drawerVersion;

  /**
   * Declared as plain View, so any view class under search_clickable is accepted. Every other
   * field needs its declared class or a subclass.
   */
  @NonNull
  public final View searchClickable;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final FrameLayout searchMainLayout;

  /**
   * Private; bind is its only caller, so each field is non-null once an instance exists.
   */
  private FragmentDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout categoryItems, @NonNull TextView drawerAccount,
      @NonNull FrameLayout drawerAccountClickable, @NonNull FrameLayout drawerMagazineClickable,
      @NonNull FrameLayout drawerNotificationsClickable,
      @NonNull FrameLayout drawerSettingsClickable, @NonNull TextView drawerVersion,
      @NonNull View searchClickable, @NonNull EditText searchEditText,
      @NonNull LinearLayout searchLayout, @NonNull FrameLayout searchMainLayout) {
    this.rootView = rootView;
    this.categoryItems = categoryItems;
    this.drawerAccount = drawerAccount;
    this.drawerAccountClickable = drawerAccountClickable;
    this.drawerMagazineClickable = drawerMagazineClickable;
    this.drawerNotificationsClickable = drawerNotificationsClickable;
    this.drawerSettingsClickable = drawerSettingsClickable;
    this.drawerVersion = drawerVersion;
    this.searchClickable = searchClickable;
    this.searchEditText = searchEditText;
    this.searchLayout = searchLayout;
    this.searchMainLayout = searchMainLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and the returned view is
    // the layout's own root, which bind needs. Attaching happens below, and with attachToParent
    // true a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but the root must be a LinearLayout. The cast in the return throws
   * ClassCastException otherwise, though only after all eleven lookups succeed.
   */
  @NonNull
  public static FragmentDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this block with id still set to the lookup that just returned null, so
    // the throw after the block names the first missing view rather than a later one.
    missingId: {
      id = R.id.category_items;
      LinearLayout categoryItems = ViewBindings.findChildViewById(rootView, id);
      if (categoryItems == null) {
        break missingId;
      }

      id = R.id.drawer_account;
      TextView drawerAccount = ViewBindings.findChildViewById(rootView, id);
      if (drawerAccount == null) {
        break missingId;
      }

      id = R.id.drawer_account_clickable;
      FrameLayout drawerAccountClickable = ViewBindings.findChildViewById(rootView, id);
      if (drawerAccountClickable == null) {
        break missingId;
      }

      id = R.id.drawer_magazine_clickable;
      FrameLayout drawerMagazineClickable = ViewBindings.findChildViewById(rootView, id);
      if (drawerMagazineClickable == null) {
        break missingId;
      }

      id = R.id.drawer_notifications_clickable;
      FrameLayout drawerNotificationsClickable = ViewBindings.findChildViewById(rootView, id);
      if (drawerNotificationsClickable == null) {
        break missingId;
      }

      id = R.id.drawer_settings_clickable;
      FrameLayout drawerSettingsClickable = ViewBindings.findChildViewById(rootView, id);
      if (drawerSettingsClickable == null) {
        break missingId;
      }

      id = R.id.drawer_version;
      TextView drawerVersion = ViewBindings.findChildViewById(rootView, id);
      if (drawerVersion == null) {
        break missingId;
      }

      id = R.id.search_clickable;
      // A null here means no view below the root carries this id. A view of any class passes,
      // because the target type is View.
      View searchClickable = ViewBindings.findChildViewById(rootView, id);
      if (searchClickable == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      // Assigned to EditText, so a view of another class under search_edit_text throws
      // ClassCastException here instead of reaching the null check.
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_main_layout;
      FrameLayout searchMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchMainLayout == null) {
        break missingId;
      }

      return new FragmentDrawerBinding((LinearLayout) rootView, categoryItems, drawerAccount,
          drawerAccountClickable, drawerMagazineClickable, drawerNotificationsClickable,
          drawerSettingsClickable, drawerVersion, searchClickable, searchEditText, searchLayout,
          searchMainLayout);
    }
    // For instance, if search_layout is absent, the nine earlier lookups pass, id still holds
    // R.id.search_layout, and the message names it in package:id/search_layout form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
