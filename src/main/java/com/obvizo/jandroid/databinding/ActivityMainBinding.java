/*
 * Holds the main activity layout's views: a FrameLayout root with a download ProgressBar, a
 * BottomNavigationView and three FrameLayout containers. inflate creates the layout and hands it
 * to bind, which checks each required child and builds the binding. The root itself is exposed
 * twice, through getRoot and as mainView.
 */
package com.obvizo.jandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.jandroid.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar appDownloadProgressBar;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Same object as rootView; bind takes it from the root cast rather than from an ID search.
   */
  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final FrameLayout topFragment;

  @NonNull
  public final FrameLayout topPopUp;

  private ActivityMainBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar appDownloadProgressBar, @NonNull BottomNavigationView bottomBar,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout mainView,
      @NonNull FrameLayout topFragment, @NonNull FrameLayout topPopUp) {
    this.rootView = rootView;
    this.appDownloadProgressBar = appDownloadProgressBar;
    this.bottomBar = bottomBar;
    this.fragmentContainer = fragmentContainer;
    this.mainView = mainView;
    this.topFragment = topFragment;
    this.topPopUp = topPopUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens afterwards via addView, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing child, and id keeps that child's ID
    // for the exception message. For example, a missing bottom_bar throws before
    // fragment_container is searched.
    missingId: {
      id = R.id.app_download_progress_bar;
      ProgressBar appDownloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appDownloadProgressBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      BottomNavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // No null check is needed here because this is the root view itself, not a search result. A
      // root that is not a FrameLayout throws ClassCastException.
      FrameLayout mainView = (FrameLayout) rootView;

      id = R.id.top_fragment;
      FrameLayout topFragment = ViewBindings.findChildViewById(rootView, id);
      if (topFragment == null) {
        break missingId;
      }

      id = R.id.top_pop_up;
      FrameLayout topPopUp = ViewBindings.findChildViewById(rootView, id);
      if (topPopUp == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, appDownloadProgressBar, bottomBar,
          fragmentContainer, mainView, topFragment, topPopUp);
    }
    // Resolves the last ID tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
