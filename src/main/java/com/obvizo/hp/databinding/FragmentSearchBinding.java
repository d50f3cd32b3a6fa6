/*
 * Gives code for the search layout typed, non-null references to its views, so callers need no
 * lookups of their own. A holder is made either by inflate, which inflates the layout and hands
 * the root to bind, or by bind on a root that already holds the layout. bind finds each required
 * child by ID in a fixed order and builds the holder through the private constructor only when all
 * are present. The fields are final, so a holder stays tied to the one view tree it was bound to.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; bind only accepts a root that casts to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The same object as rootView, because bind takes it by casting the root rather than by looking
   * up a child.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  @NonNull
  public final TextView numberOfArticles;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView searchCancel;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final FrameLayout searchLoading;

  @NonNull
  public final Spinner sortOrderSpinner;

  @NonNull
  public final FrameLayout topHeaderLayout;

  /**
   * Private so that instances come only from bind, after every required child has been found; each
   * argument is stored unchanged.
   */
  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout mainView,
      @NonNull TextView numberOfArticles, @NonNull RecyclerView recyclerView,
      @NonNull TextView searchCancel, @NonNull EditText searchEditText,
      @NonNull FrameLayout searchLoading, @NonNull Spinner sortOrderSpinner,
      @NonNull FrameLayout topHeaderLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.mainView = mainView;
    this.numberOfArticles = numberOfArticles;
    this.recyclerView = recyclerView;
    this.searchCancel = searchCancel;
    this.searchEditText = searchEditText;
    this.searchLoading = searchLoading;
    this.sortOrderSpinner = sortOrderSpinner;
    this.topHeaderLayout = topHeaderLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // done below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root itself is used here, so a root that is not a CoordinatorLayout fails with a
      // ClassCastException at this point, before the remaining lookups run, rather than with the
      // missing-view error.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.number_of_articles;
      TextView numberOfArticles = ViewBindings.findChildViewById(rootView, id);
      if (numberOfArticles == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_cancel;
      TextView searchCancel = ViewBindings.findChildViewById(rootView, id);
      if (searchCancel == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_loading;
      FrameLayout searchLoading = ViewBindings.findChildViewById(rootView, id);
      if (searchLoading == null) {
        break missingId;
      }

      id = R.id.sort_order_spinner;
      Spinner sortOrderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortOrderSpinner == null) {
        break missingId;
      }

      id = R.id.top_header_layout;
      FrameLayout topHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (topHeaderLayout == null) {
        break missingId;
      }

      return new FragmentSearchBinding((CoordinatorLayout) rootView, appBarLayout, mainView,
          numberOfArticles, recyclerView, searchCancel, searchEditText, searchLoading,
          sortOrderSpinner, topHeaderLayout);
    }
    // Only the ID of the first missing view in lookup order is reported, as a name of the form
    // package:id/entry; e.g. a layout lacking both recycler_view and search_cancel is reported as
    // missing recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
