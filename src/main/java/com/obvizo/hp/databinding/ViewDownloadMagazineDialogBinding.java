/*
 * Binds the view_download_magazine_dialog layout, whose FrameLayout root holds a TextView button
 * and an AppCompatImageView close control. bind finds those two children by id. It then reuses the
 * root itself as downloadMagazineLayout, so that field and getRoot return the same FrameLayout.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ViewDownloadMagazineDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView downloadMagazineButton;

  @NonNull
  public final AppCompatImageView downloadMagazineClose;

  /**
   * The same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final FrameLayout downloadMagazineLayout;

  private ViewDownloadMagazineDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView downloadMagazineButton,
      @NonNull AppCompatImageView downloadMagazineClose,
      @NonNull FrameLayout downloadMagazineLayout) {
    this.rootView = rootView;
    this.downloadMagazineButton = downloadMagazineButton;
    this.downloadMagazineClose = downloadMagazineClose;
    this.downloadMagazineLayout = downloadMagazineLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadMagazineDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadMagazineDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_download_magazine_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadMagazineDialogBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    missingId: {
      // Only the two children are searched. If either is absent, id keeps its value and the block
      // is left before the root is touched.
      id = R.id.download_magazine_button;
      TextView downloadMagazineButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadMagazineButton == null) {
        break missingId;
      }

      id = R.id.download_magazine_close;
      AppCompatImageView downloadMagazineClose = ViewBindings.findChildViewById(rootView, id);
      if (downloadMagazineClose == null) {
        break missingId;
      }

      // The root is not among its own children, so findChildViewById could not return it. The
      // field is filled by casting rootView instead, and a root that is not a FrameLayout throws
      // ClassCastException here.
      FrameLayout downloadMagazineLayout = (FrameLayout) rootView;

      return new ViewDownloadMagazineDialogBinding((FrameLayout) rootView, downloadMagazineButton,
          downloadMagazineClose, downloadMagazineLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // This is reached only when one of the two child lookups fails. The message names that child's
    // resource, for example the close id when the button exists but the close view does not.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
