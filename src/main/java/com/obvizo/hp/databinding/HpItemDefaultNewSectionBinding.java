/*
 * Binds an item layout whose root is a LinearLayout, giving typed references to a clickable view,
 * an ImageView, an inner container, a separator and two text views. inflate creates the layout and
 * passes it to bind; bind finds every child by ID and throws an error naming the first ID it
 * cannot find.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class HpItemDefaultNewSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * clickable and separator are typed as plain View, so a widget of any class under those IDs is
   * accepted.
   */
  @NonNull
  public final View clickable;

  @NonNull
  public final ImageView itemFavourite;

  /**
   * Unlike in the fragment bindings, mainView here is a separate LinearLayout found under
   * main_view inside the root, not the root itself.
   */
  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private HpItemDefaultNewSectionBinding(@NonNull LinearLayout rootView, @NonNull View clickable,
      @NonNull ImageView itemFavourite, @NonNull LinearLayout mainView, @NonNull View separator,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.itemFavourite = itemFavourite;
    this.mainView = mainView;
    this.separator = separator;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemDefaultNewSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params for the root without attaching it; only attachToParent true
   * adds the root to the parent, and that needs a non-null parent.
   */
  @NonNull
  public static HpItemDefaultNewSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hp_item_default_new_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemDefaultNewSectionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.clickable;
      View clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.item_favourite;
      ImageView itemFavourite = ViewBindings.findChildViewById(rootView, id);
      if (itemFavourite == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups pass; the root is cast to LinearLayout here, so a root
      // of another class fails only after every child has been found.
      return new HpItemDefaultNewSectionBinding((LinearLayout) rootView, clickable, itemFavourite,
          mainView, separator, time, title);
    }
    // Names only the first missing ID in lookup order, e.g. time when both time and title are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
