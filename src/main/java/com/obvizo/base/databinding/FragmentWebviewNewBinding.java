/*
 * Binds the fragment_webview_new layout: a FrameLayout root holding a WebView, a progress bar and
 * a bottom bar with close and share images. inflate creates the tree from the layout resource and
 * passes the root to bind. bind fetches the five children by id in order, builds the binding only
 * if every one exists, and otherwise throws with the first missing id's name. The close and share
 * views are typed as AppCompatImageView, so the layout must declare views of that class or a
 * subclass at those ids.
 */
package com.obvizo.base.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.base.R;

@SuppressLint("NonConstantResourceId")
public final class FragmentWebviewNewBinding implements ViewBinding {

  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout bottomBar;

  /**
   * Shares the close id with the older webview binding, but here it must be an AppCompatImageView
   * rather than a plain ImageView.
   */
  @NonNull public final AppCompatImageView close;

  @NonNull public final ProgressBar progressWebview;

  @NonNull public final AppCompatImageView share;

  @NonNull public final WebView webview;

  private FragmentWebviewNewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomBar, @NonNull AppCompatImageView close,
      @NonNull ProgressBar progressWebview, @NonNull AppCompatImageView share,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.close = close;
    this.progressWebview = progressWebview;
    this.share = share;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The container, if any, only shapes the root's layout params. Adding it happens below so that
    // the returned value stays this layout's own root.
    View root = inflater.inflate(R.layout.fragment_webview_new, parent, false);
    // Attaching requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewNewBinding bind(@NonNull View rootView) {
    int id;
    // Each found view is kept in a local and only passed to the constructor after all five lookups
    // succeed. A null result jumps straight to the error path with id still naming that view.
    missingId: {
      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.progress_webview;
      ProgressBar progressWebview = ViewBindings.findChildViewById(rootView, id);
      if (progressWebview == null) {
        break missingId;
      }

      id = R.id.share;
      AppCompatImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Casting the root to FrameLayout assumes the layout's outer view has that type. Otherwise
      // this line throws ClassCastException.
      return new FragmentWebviewNewBinding((FrameLayout) rootView, bottomBar, close,
          progressWebview, share, webview);
    }
    // Translates the stored id into its resource name so the exception identifies which of the
    // five views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
