/*
 * Gives typed access to the views of the view_my_category_section_item layout. Either inflate
 * method builds the view tree from that layout and passes its root to bind. bind looks up ten
 * required child views by id and hands them, with the root, to the private constructor. A binding
 * therefore exists only when every lookup succeeded; otherwise bind throws a NullPointerException
 * that names the first id that failed. After construction the object holds only these fixed
 * references.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvizo.hp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewMyCategorySectionItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; the cast in bind fixes its type as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field is final and assigned once from a lookup in bind that was checked for
   * null, so none of them is null on a live binding.
   */
  @NonNull
  public final FrameLayout article1;

  @NonNull
  public final FrameLayout article2;

  @NonNull
  public final FrameLayout article3;

  @NonNull
  public final ShapeableImageView gfx;

  @NonNull
  public final TextView header;

  @NonNull
  public final LinearLayout headerLayout;

  /**
   * Typed as the shimmer library's ShimmerFrameLayout. If a view of another class sits under
   * hp_placeholder, bind fails with a ClassCastException at this lookup instead of the missing-id
   * error.
   */
  @NonNull
  public final ShimmerFrameLayout hpPlaceholder;

  @NonNull
  public final LinearLayout mainItems;

  @NonNull
  public final FrameLayout moreClickable;

  @NonNull
  public final LinearLayout moreLayout;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument.
   */
  private ViewMyCategorySectionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout article1, @NonNull FrameLayout article2, @NonNull FrameLayout article3,
      @NonNull ShapeableImageView gfx, @NonNull TextView header,
      @NonNull LinearLayout headerLayout, @NonNull ShimmerFrameLayout hpPlaceholder,
      @NonNull LinearLayout mainItems, @NonNull FrameLayout moreClickable,
      @NonNull LinearLayout moreLayout) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.gfx = gfx;
    this.header = header;
    this.headerLayout = headerLayout;
    this.hpPlaceholder = hpPlaceholder;
    this.mainItems = mainItems;
    this.moreClickable = moreClickable;
    this.moreLayout = moreLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategorySectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategorySectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root, not the parent,
    // while a non-null parent still supplies layout params. Attaching is done by hand on the next
    // lines, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_my_category_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategorySectionItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the throw, with
    // id still holding the id that was being tried.
    missingId: {
      // Lookups run in this fixed order. If both article_1 and gfx are missing, the loop stops at
      // article_1 and the message names article_1.
      id = R.id.article_1;
      FrameLayout article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }

      id = R.id.article_2;
      FrameLayout article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }

      id = R.id.article_3;
      FrameLayout article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }

      id = R.id.gfx;
      ShapeableImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.hp_placeholder;
      ShimmerFrameLayout hpPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (hpPlaceholder == null) {
        break missingId;
      }

      id = R.id.main_items;
      LinearLayout mainItems = ViewBindings.findChildViewById(rootView, id);
      if (mainItems == null) {
        break missingId;
      }

      id = R.id.more_clickable;
      FrameLayout moreClickable = ViewBindings.findChildViewById(rootView, id);
      if (moreClickable == null) {
        break missingId;
      }

      id = R.id.more_layout;
      LinearLayout moreLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreLayout == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout. Any other root type throws
      // ClassCastException here, even after all ten children were found.
      return new ViewMyCategorySectionItemBinding((RelativeLayout) rootView, article1, article2,
          article3, gfx, header, headerLayout, hpPlaceholder, mainItems, moreClickable,
          moreLayout);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message ends with
    // a readable form such as id/more_layout rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
