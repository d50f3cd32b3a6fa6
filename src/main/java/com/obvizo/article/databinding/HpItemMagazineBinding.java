/*
 * Binds the hp_item_magazine layout to a typed holder whose four public fields reach its image
 * view and three text views. The inflate methods build the tree from the layout and hand its root
 * to bind. bind fetches each child by id in a fixed order and either returns a holder or throws,
 * naming the first id it could not find.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpItemMagazineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gfx;

  @NonNull
  public final TextView open;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private HpItemMagazineBinding(@NonNull FrameLayout rootView, @NonNull ImageView gfx,
      @NonNull TextView open, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.gfx = gfx;
    this.open = open;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemMagazineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemMagazineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the FrameLayout root. Attaching
    // happens afterwards and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.hp_item_magazine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemMagazineBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.gfx;
      ImageView gfx = ViewBindings.findChildViewById(rootView, id);
      if (gfx == null) {
        break missingId;
      }

      id = R.id.open;
      TextView open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HpItemMagazineBinding((FrameLayout) rootView, gfx, open, subtitle, title);
    }
    // For example, if gfx is found but open is not, id is R.id.open here and the message ends with
    // a name of the form package:id/open.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
