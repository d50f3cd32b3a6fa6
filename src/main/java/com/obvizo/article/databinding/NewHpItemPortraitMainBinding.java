/*
 * Binds new_hp_item_portrait_main, a FrameLayout root that must contain a FrameLayout main_view
 * and a RecyclerView recyclerview. bind looks these up in that order and throws a
 * NullPointerException naming the first missing id. It mirrors NewHpItemLandscapeMainBinding in
 * ids, types and field names, and differs only in the layout it inflates.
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

public final class NewHpItemPortraitMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final RecyclerView recyclerview;

  private NewHpItemPortraitMainBinding(@NonNull FrameLayout rootView,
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
  public static NewHpItemPortraitMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is returned unattached and gets no layout parameters from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHpItemPortraitMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this layout's root; the following addView
    // attaches it only on request, and needs a non-null parent.
    View root = inflater.inflate(R.layout.new_hp_item_portrait_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHpItemPortraitMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // main_view is checked first, so if both children are absent the message names main_view
      // rather than recyclerview.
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

      // The root is cast to FrameLayout after both lookups succeed; another root class throws
      // ClassCastException.
      return new NewHpItemPortraitMainBinding((FrameLayout) rootView, mainView, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
