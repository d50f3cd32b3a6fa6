/*
 * Binds new_hp_item_landscape_main, a FrameLayout root that must contain a FrameLayout with id
 * main_view and a RecyclerView with id recyclerview. bind looks them up in that order beneath the
 * root and either builds the binding or throws naming the first missing id.
 * NewHpItemPortraitMainBinding checks the same two ids and types against its own layout, so code
 * using either binding sees the same field names and types.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class NewHpItemLandscapeMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final RecyclerView recyclerview;

  private NewHpItemLandscapeMainBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout mainView, @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHpItemLandscapeMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHpItemLandscapeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root; attachment
    // happens below only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.new_hp_item_landscape_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHpItemLandscapeMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants rather than the root itself, so the root
      // cannot stand in for main_view even if it carries that id.
      id = R.id.main_view;
      FrameLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // Both children have been found at this point; the remaining failure is a ClassCastException
      // if the root is not a FrameLayout.
      return new NewHpItemLandscapeMainBinding((FrameLayout) rootView, mainView, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
