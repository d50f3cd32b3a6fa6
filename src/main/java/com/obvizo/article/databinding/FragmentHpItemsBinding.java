/*
 * Binds the fragment_hp_items layout, a FrameLayout root holding a RecyclerView and a
 * SwipeRefreshLayout, to typed fields. Callers either go through one of the two inflate overloads,
 * which both end in bind, or pass an already inflated root straight to bind. bind resolves each
 * child once, so later code reads the fields instead of searching the view tree again.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class FragmentHpItemsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayout srlMain;

  private FragmentHpItemsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerview, @NonNull SwipeRefreshLayout srlMain) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
    this.srlMain = srlMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHpItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHpItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done by hand below, so attachToParent alone decides it.
    View root = inflater.inflate(R.layout.fragment_hp_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHpItemsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // id keeps the last id tried, so after a break it names the missing view: with srl_main
    // absent, the message ends in that view's full resource name, of the form
    // <package>:id/srl_main.
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.srl_main;
      SwipeRefreshLayout srlMain = ViewBindings.findChildViewById(rootView, id);
      if (srlMain == null) {
        break missingId;
      }

      return new FragmentHpItemsBinding((FrameLayout) rootView, recyclerview, srlMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
