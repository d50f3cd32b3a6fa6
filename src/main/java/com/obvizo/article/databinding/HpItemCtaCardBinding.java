/*
 * Binds hp_item_cta_card, a FrameLayout root holding an ImageView, three TextViews and a
 * FrameLayout, to typed fields. Inflating goes through bind, which looks up gfx, open,
 * open_layout, subtitle and title in that order. It either builds the binding from all five views
 * or throws for the first one that is missing.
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

public final class HpItemCtaCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView gfx;

  @NonNull
  public final TextView open;

  @NonNull
  public final FrameLayout openLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind calls it, once every lookup has returned a view.
   */
  private HpItemCtaCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView gfx,
      @NonNull TextView open, @NonNull FrameLayout openLayout, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.gfx = gfx;
    this.open = open;
    this.openLayout = openLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemCtaCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemCtaCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes the layout params; the root joins parent
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.hp_item_cta_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemCtaCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // A missing id breaks out with id left on it; for example, if open_layout is absent, gfx and
    // open are found, the break fires there, and the message gives <package>:id/open_layout.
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

      id = R.id.open_layout;
      FrameLayout openLayout = ViewBindings.findChildViewById(rootView, id);
      if (openLayout == null) {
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

      // The cast requires the layout's root to be a FrameLayout; otherwise a ClassCastException is
      // thrown even after all five lookups succeeded.
      return new HpItemCtaCardBinding((FrameLayout) rootView, gfx, open, openLayout, subtitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
