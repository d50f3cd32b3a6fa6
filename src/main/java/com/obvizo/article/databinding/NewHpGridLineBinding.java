/*
 * Binds the new_hp_grid_line layout, whose FrameLayout root must hold two FrameLayout slots with
 * ids article_1 and article_2. Inflation and direct binding both end in bind, which requires both
 * slots and otherwise throws a NullPointerException naming the first one it failed to find.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class NewHpGridLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout article1;

  @NonNull
  public final FrameLayout article2;

  private NewHpGridLineBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout article1,
      @NonNull FrameLayout article2) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewHpGridLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout parameters for the root, so callers
    // attaching it later must supply their own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewHpGridLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root; the addView below
    // attaches it only on request, and it throws NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.new_hp_grid_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewHpGridLineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // article_1 is checked before article_2, so when both are absent the message names
      // article_1.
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

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new NewHpGridLineBinding((FrameLayout) rootView, article1, article2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
