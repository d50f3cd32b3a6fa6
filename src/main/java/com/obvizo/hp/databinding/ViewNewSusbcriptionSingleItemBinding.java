/*
 * Gives typed access to the view_new_susbcription_single_item layout. inflate builds the tree and
 * passes its root to bind. bind resolves eight required children in a fixed order and builds the
 * binding only when all eight exist. A missing view stops the lookups at once and becomes a
 * NullPointerException that names only the first id that failed. The binding then holds fixed
 * references to these views and the LinearLayout root, and no other state.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ViewNewSusbcriptionSingleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout; a view of another class under subscription_clickable makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout subscriptionClickable;

  /**
   * Each public field is final and filled once from a lookup in bind that was checked for null.
   */
  @NonNull
  public final TextView subscriptionCurrency;

  /**
   * A plain ImageView type, so any ImageView subclass under this id also binds.
   */
  @NonNull
  public final ImageView subscriptionGfx;

  /**
   * Typed as FrameLayout, unlike the TextView fields around it.
   */
  @NonNull
  public final FrameLayout subscriptionOr;

  @NonNull
  public final TextView subscriptionPeriod;

  @NonNull
  public final TextView subscriptionPeriodInfo;

  @NonNull
  public final TextView subscriptionPrice;

  @NonNull
  public final TextView subscriptionPriceSuffix;

  /**
   * Private; only bind creates instances, and only after all eight lookups succeed.
   */
  private ViewNewSusbcriptionSingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout subscriptionClickable, @NonNull TextView subscriptionCurrency,
      @NonNull ImageView subscriptionGfx, @NonNull FrameLayout subscriptionOr,
      @NonNull TextView subscriptionPeriod, @NonNull TextView subscriptionPeriodInfo,
      @NonNull TextView subscriptionPrice, @NonNull TextView subscriptionPriceSuffix) {
    this.rootView = rootView;
    this.subscriptionClickable = subscriptionClickable;
    this.subscriptionCurrency = subscriptionCurrency;
    this.subscriptionGfx = subscriptionGfx;
    this.subscriptionOr = subscriptionOr;
    this.subscriptionPeriod = subscriptionPeriod;
    this.subscriptionPeriodInfo = subscriptionPeriodInfo;
    this.subscriptionPrice = subscriptionPrice;
    this.subscriptionPriceSuffix = subscriptionPriceSuffix;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewSusbcriptionSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewSusbcriptionSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is returned and bound, while a non-null
    // parent still supplies layout params. attachToParent true therefore needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.view_new_susbcription_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewSusbcriptionSingleItemBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookup order sets the error. If subscription_gfx and subscription_price are both missing,
      // the exception names subscription_gfx.
      id = R.id.subscription_clickable;
      LinearLayout subscriptionClickable = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionClickable == null) {
        break missingId;
      }

      id = R.id.subscription_currency;
      TextView subscriptionCurrency = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCurrency == null) {
        break missingId;
      }

      id = R.id.subscription_gfx;
      ImageView subscriptionGfx = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionGfx == null) {
        break missingId;
      }

      id = R.id.subscription_or;
      FrameLayout subscriptionOr = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionOr == null) {
        break missingId;
      }

      id = R.id.subscription_period;
      TextView subscriptionPeriod = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPeriod == null) {
        break missingId;
      }

      id = R.id.subscription_period_info;
      TextView subscriptionPeriodInfo = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPeriodInfo == null) {
        break missingId;
      }

      id = R.id.subscription_price;
      TextView subscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPrice == null) {
        break missingId;
      }

      id = R.id.subscription_price_suffix;
      TextView subscriptionPriceSuffix = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPriceSuffix == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root class throws ClassCastException after all
      // children were found.
      return new ViewNewSusbcriptionSingleItemBinding((LinearLayout) rootView,
          subscriptionClickable, subscriptionCurrency, subscriptionGfx, subscriptionOr,
          subscriptionPeriod, subscriptionPeriodInfo, subscriptionPrice, subscriptionPriceSuffix);
    }
    // getResourceName gives the package:type/entry form, so the message ends with something like
    // id/subscription_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
