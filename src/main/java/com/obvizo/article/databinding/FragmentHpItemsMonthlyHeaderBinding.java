/*
 * Binds the fragment_hp_items_monthly_header layout, a FrameLayout root with a LinearLayout, a
 * TextView and a RecyclerView, to typed fields. Both inflate overloads inflate the layout without
 * attaching it, attach it by hand only on request, and then hand the root to bind, which resolves
 * the three children in a fixed order.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class FragmentHpItemsMonthlyHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout favouriteNoArticles;

  @NonNull
  public final TextView historyNoArticles;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentHpItemsMonthlyHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout favouriteNoArticles, @NonNull TextView historyNoArticles,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.favouriteNoArticles = favouriteNoArticles;
    this.historyNoArticles = historyNoArticles;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHpItemsMonthlyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout params are dropped; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHpItemsMonthlyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hp_items_monthly_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHpItemsMonthlyHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookups run favourite_no_articles, history_no_articles, then recyclerview; the first null
    // breaks out with id still holding that view's id, so a layout missing two of them reports
    // only the earlier one.
    missingId: {
      id = R.id.favourite_no_articles;
      LinearLayout favouriteNoArticles = ViewBindings.findChildViewById(rootView, id);
      if (favouriteNoArticles == null) {
        break missingId;
      }

      id = R.id.history_no_articles;
      TextView historyNoArticles = ViewBindings.findChildViewById(rootView, id);
      if (historyNoArticles == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with a different root type fails here with
      // ClassCastException even after all three children were found.
      return new FragmentHpItemsMonthlyHeaderBinding((FrameLayout) rootView, favouriteNoArticles,
          historyNoArticles, recyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
