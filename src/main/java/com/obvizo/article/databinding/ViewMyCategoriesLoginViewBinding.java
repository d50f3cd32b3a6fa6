/*
 * Binds the view tree of the my-categories login layout to typed fields, so callers reach its
 * three text views and their frame containers without repeated lookups. Callers either inflate the
 * layout through one of the two inflate overloads, both of which end in bind, or pass an already
 * inflated root straight to bind. bind resolves every child by id and throws if any is absent, and
 * only then builds the immutable holder, so a returned instance has all seven public fields set.
 * The root frame is exposed twice, through getRoot and through myCategoriesLoginLayout, and both
 * refer to the same object.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewMyCategoriesLoginViewBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is the same object as myCategoriesLoginLayout and is what
   * getRoot returns.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView myCategoriesLoginConnect;

  @NonNull
  public final FrameLayout myCategoriesLoginConnectLayout;

  @NonNull
  public final TextView myCategoriesLoginCreate;

  @NonNull
  public final FrameLayout myCategoriesLoginCreateLayout;

  @NonNull
  public final FrameLayout myCategoriesLoginLayout;

  @NonNull
  public final TextView myCategoriesLoginSubscribe;

  @NonNull
  public final FrameLayout myCategoriesLoginSubscribeLayout;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * exists.
   */
  private ViewMyCategoriesLoginViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView myCategoriesLoginConnect,
      @NonNull FrameLayout myCategoriesLoginConnectLayout, @NonNull TextView myCategoriesLoginCreate,
      @NonNull FrameLayout myCategoriesLoginCreateLayout,
      @NonNull FrameLayout myCategoriesLoginLayout, @NonNull TextView myCategoriesLoginSubscribe,
      @NonNull FrameLayout myCategoriesLoginSubscribeLayout) {
    this.rootView = rootView;
    this.myCategoriesLoginConnect = myCategoriesLoginConnect;
    this.myCategoriesLoginConnectLayout = myCategoriesLoginConnectLayout;
    this.myCategoriesLoginCreate = myCategoriesLoginCreate;
    this.myCategoriesLoginCreateLayout = myCategoriesLoginCreateLayout;
    this.myCategoriesLoginLayout = myCategoriesLoginLayout;
    this.myCategoriesLoginSubscribe = myCategoriesLoginSubscribe;
    this.myCategoriesLoginSubscribeLayout = myCategoriesLoginSubscribeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategoriesLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflated root has no container to derive its layout params
    // from and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategoriesLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be created for it. Attachment is
    // always false here and is done by hand below, so bind receives the layout root rather than
    // the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.view_my_categories_login_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategoriesLoginViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order. For example, if both the create text and the subscribe layout
    // are absent, id holds my_categories_login_create at the break and the message names that one.
    missingId: {
      id = R.id.my_categories_login_connect;
      TextView myCategoriesLoginConnect = ViewBindings.findChildViewById(rootView, id);
      if (myCategoriesLoginConnect == null) {
        break missingId;
      }

      id = R.id.my_categories_login_connect_layout;
      FrameLayout myCategoriesLoginConnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCategoriesLoginConnectLayout == null) {
        break missingId;
      }

      id = R.id.my_categories_login_create;
      TextView myCategoriesLoginCreate = ViewBindings.findChildViewById(rootView, id);
      if (myCategoriesLoginCreate == null) {
        break missingId;
      }

      id = R.id.my_categories_login_create_layout;
      FrameLayout myCategoriesLoginCreateLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCategoriesLoginCreateLayout == null) {
        break missingId;
      }

      // The root frame itself serves as this field, so no lookup is needed; a root that is not a
      // FrameLayout raises ClassCastException here.
      FrameLayout myCategoriesLoginLayout = (FrameLayout) rootView;

      id = R.id.my_categories_login_subscribe;
      TextView myCategoriesLoginSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (myCategoriesLoginSubscribe == null) {
        break missingId;
      }

      id = R.id.my_categories_login_subscribe_layout;
      FrameLayout myCategoriesLoginSubscribeLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCategoriesLoginSubscribeLayout == null) {
        break missingId;
      }

      return new ViewMyCategoriesLoginViewBinding((FrameLayout) rootView, myCategoriesLoginConnect,
          myCategoriesLoginConnectLayout, myCategoriesLoginCreate, myCategoriesLoginCreateLayout,
          myCategoriesLoginLayout, myCategoriesLoginSubscribe, myCategoriesLoginSubscribeLayout);
    }
    // Turns the numeric id into its resource name, of the form package:id/name, so the exception
    // message names the view as the layout does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
