/*
 * Wraps one inflated subscription item layout: a LinearLayout root holding a clickable
 * LinearLayout and six TextViews for currency, price, price suffix, period, period info and an
 * "or" label. Callers either use an inflate overload, which builds the views and then calls bind,
 * or pass an existing root straight to bind. bind resolves every child once, so later code reads
 * the public fields instead of searching the view tree.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ViewSusbcriptionSingleItemBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, returned by getRoot; it is never looked up by ID.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout subscriptionClickable;

  @NonNull
  public final TextView subscriptionCurrency;

  @NonNull
  public final TextView subscriptionOr;

  @NonNull
  public final TextView subscriptionPeriod;

  @NonNull
  public final TextView subscriptionPeriodInfo;

  @NonNull
  public final TextView subscriptionPrice;

  @NonNull
  public final TextView subscriptionPriceSuffix;

  private ViewSusbcriptionSingleItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout subscriptionClickable, @NonNull TextView subscriptionCurrency,
      @NonNull TextView subscriptionOr, @NonNull TextView subscriptionPeriod,
      @NonNull TextView subscriptionPeriodInfo, @NonNull TextView subscriptionPrice,
      @NonNull TextView subscriptionPriceSuffix) {
    this.rootView = rootView;
    this.subscriptionClickable = subscriptionClickable;
    this.subscriptionCurrency = subscriptionCurrency;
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
  public static ViewSusbcriptionSingleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSusbcriptionSingleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so root layout params can be generated from it. Attaching is
    // always done separately below, so a true attachToParent with a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_susbcription_single_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSusbcriptionSingleItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so the first null breaks out of this
    // labelled block with id still naming that view. For example, a layout lacking
    // subscription_currency stops there, and the five later lookups never run.
    missingId: {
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

      id = R.id.subscription_or;
      TextView subscriptionOr = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only when all seven lookups succeed. The cast requires the layout's root to be a
      // LinearLayout; otherwise a ClassCastException is thrown.
      return new ViewSusbcriptionSingleItemBinding((LinearLayout) rootView, subscriptionClickable,
          subscriptionCurrency, subscriptionOr, subscriptionPeriod, subscriptionPeriodInfo,
          subscriptionPrice, subscriptionPriceSuffix);
    }
    // Turns the numeric ID into its package:type/entry resource name, so the exception message
    // names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
