/*
 * Binds the view_country_item layout to final fields, so callers can reach its views without their
 * own lookups. The layout is a FrameLayout root holding a CardView, a clickable View, a
 * ShapeableImageView and a TextView. inflate builds the tree and hands it to bind; bind may also
 * be called on its own for an already inflated tree of the same layout.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewCountryItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final View clickable;

  @NonNull
  public final ShapeableImageView gfx;

  @NonNull
  public final TextView name;

  private ViewCountryItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull View clickable, @NonNull ShapeableImageView gfx, @NonNull TextView name) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.clickable = clickable;
    this.gfx = gfx;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call, so inflate returns the inflated root itself rather than
    // parent, which is what bind needs. Adding the view to parent is done by hand just after.
    View root = inflater.inflate(R.layout.view_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCountryItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // ViewBindings.findChildViewById searches the children of rootView, not rootView itself. It
    // returns null when none matches, which sends control to the exception below with id naming
    // the missing view.
    missingId: {
      // Children are checked in the order card_view, clickable, gfx, name, so only the first
      // absent one is reported.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.clickable;
      View clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.gfx;
      ShapeableImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ViewCountryItemBinding((FrameLayout) rootView, cardView, clickable, gfx, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
