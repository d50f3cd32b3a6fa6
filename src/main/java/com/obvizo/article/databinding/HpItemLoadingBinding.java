/*
 * Turns the hp_item_loading layout into a typed holder. Either inflate method builds the view tree
 * and passes its root to bind. bind finds the spinner_loading ProgressBar and keeps it, with the
 * root, in final fields. Callers reach the spinner through spinnerLoading and the whole item
 * through getRoot.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpItemLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar spinnerLoading;

  private HpItemLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar spinnerLoading) {
    this.rootView = rootView;
    this.spinnerLoading = spinnerLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so the inflater returns the layout's
    // own root rather than the parent, and that root is what bind casts. The parent, when given,
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.hp_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner_loading;
      ProgressBar spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      return new HpItemLoadingBinding((FrameLayout) rootView, spinnerLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
