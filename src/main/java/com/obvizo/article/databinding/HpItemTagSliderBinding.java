/*
 * Turns the hp_item_tag_slider layout into a typed handle on its views. Callers either inflate the
 * layout through one of the two inflate overloads, both of which end in bind, or pass an already
 * inflated root straight to bind. bind finds the two required children beneath the root, a
 * LinearLayout and a MyHorizontalScrollView, and throws a NullPointerException naming the first id
 * it could not find. Once built, the binding holds only these final references and has no other
 * state.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;
import com.obvizo.base.ui.views.MyHorizontalScrollView;

public final class HpItemTagSliderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Resolved from id tags_scroll_view; despite the name it is typed as a LinearLayout, so the view
   * under that id must be one.
   */
  @NonNull
  public final LinearLayout tagsScrollView;

  @NonNull
  public final MyHorizontalScrollView tagsScrollViewTopLayout;

  private HpItemTagSliderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout tagsScrollView,
      @NonNull MyHorizontalScrollView tagsScrollViewTopLayout) {
    this.rootView = rootView;
    this.tagsScrollView = tagsScrollView;
    this.tagsScrollViewTopLayout = tagsScrollViewTopLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemTagSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemTagSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false so that the returned view is the
    // layout root itself rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.hp_item_tag_slider, parent, false);
    // A true attachToParent needs a non-null parent, otherwise parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemTagSliderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tags_scroll_view;
      LinearLayout tagsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tagsScrollView == null) {
        break missingId;
      }

      id = R.id.tags_scroll_view_top_layout;
      MyHorizontalScrollView tagsScrollViewTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsScrollViewTopLayout == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other root class throws
      // ClassCastException here.
      return new HpItemTagSliderBinding((FrameLayout) rootView, tagsScrollView,
          tagsScrollViewTopLayout);
    }
    // getResourceName gives the full "package:type/entry" form, so a missing first child is
    // reported as "Missing required view with ID: <package>:id/tags_scroll_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
