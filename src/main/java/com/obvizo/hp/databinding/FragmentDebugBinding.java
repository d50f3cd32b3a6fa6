/*
 * Gathers the views of the fragment_debug layout into typed public fields, so screen code can
 * reach each switch, label and icon without its own lookups. inflate builds the tree from
 * R.layout.fragment_debug and delegates to bind. bind checks the required ids one at a time in
 * field order and stops at the first absent one with a NullPointerException that names it.
 * Otherwise it casts the root to CoordinatorLayout and calls the private constructor. getRoot and
 * mainView both give the same root object.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentDebugBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; mainView below refers to the same CoordinatorLayout
   * instance.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView debugAds;

  @NonNull
  public final TextView debugAdsClickable;

  @NonNull
  public final TextView debugAnalyticsClickable;

  @NonNull
  public final TextView debugApi;

  @NonNull
  public final TextView debugApiClickable;

  @NonNull
  public final TextView debugApiReset;

  @NonNull
  public final ImageView debugAuthTokenCopy;

  @NonNull
  public final TextView debugAuthTokenInfo;

  @NonNull
  public final LinearLayout debugAuthTokenLayout;

  /**
   * This field, the next one and debugSecureScreenSwitch are typed SwitchMaterial. bind assigns
   * each straight from its lookup, so the view under that id must really be a SwitchMaterial or a
   * subclass.
   */
  @NonNull
  public final SwitchMaterial debugDebugAnalyticsSwitch;

  @NonNull
  public final SwitchMaterial debugDebugCacheProtectionSwitch;

  @NonNull
  public final TextView debugInAppBottom;

  @NonNull
  public final TextView debugInAppCenter;

  @NonNull
  public final TextView debugInAppCustom;

  @NonNull
  public final TextView debugInAppFull;

  @NonNull
  public final TextView debugInAppTop;

  @NonNull
  public final TextView debugPerformance;

  @NonNull
  public final TextView debugPerformanceClickable;

  @NonNull
  public final ImageView debugPlayerIdCopy;

  @NonNull
  public final TextView debugPlayerIdInfo;

  @NonNull
  public final LinearLayout debugPlayerIdLayout;

  @NonNull
  public final ImageView debugPushCopy;

  @NonNull
  public final TextView debugPushInfo;

  @NonNull
  public final LinearLayout debugPushTokenLayout;

  @NonNull
  public final SwitchMaterial debugSecureScreenSwitch;

  @NonNull
  public final TextView loginApi;

  @NonNull
  public final TextView loginApiClickable;

  /**
   * Not looked up by id: bind sets it to the root view cast to CoordinatorLayout, so it is always
   * the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  /**
   * Private, so every instance comes from bind with all 29 id lookups already passed. The argument
   * order must match the order bind passes them. Most parameters are TextView, so two swapped
   * TextView arguments would still compile but put views in the wrong fields.
   */
  private FragmentDebugBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close, @NonNull TextView debugAds,
      @NonNull TextView debugAdsClickable, @NonNull TextView debugAnalyticsClickable,
      @NonNull TextView debugApi, @NonNull TextView debugApiClickable,
      @NonNull TextView debugApiReset, @NonNull ImageView debugAuthTokenCopy,
      @NonNull TextView debugAuthTokenInfo, @NonNull LinearLayout debugAuthTokenLayout,
      @NonNull SwitchMaterial debugDebugAnalyticsSwitch,
      @NonNull SwitchMaterial debugDebugCacheProtectionSwitch, @NonNull TextView debugInAppBottom,
      @NonNull TextView debugInAppCenter, @NonNull TextView debugInAppCustom,
      @NonNull TextView debugInAppFull, @NonNull TextView debugInAppTop,
      @NonNull TextView debugPerformance, @NonNull TextView debugPerformanceClickable,
      @NonNull ImageView debugPlayerIdCopy, @NonNull TextView debugPlayerIdInfo,
      @NonNull LinearLayout debugPlayerIdLayout, @NonNull ImageView debugPushCopy,
      @NonNull TextView debugPushInfo, @NonNull LinearLayout debugPushTokenLayout,
      @NonNull SwitchMaterial debugSecureScreenSwitch, @NonNull TextView loginApi,
      @NonNull TextView loginApiClickable, @NonNull CoordinatorLayout mainView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.debugAds = debugAds;
    this.debugAdsClickable = debugAdsClickable;
    this.debugAnalyticsClickable = debugAnalyticsClickable;
    this.debugApi = debugApi;
    this.debugApiClickable = debugApiClickable;
    this.debugApiReset = debugApiReset;
    this.debugAuthTokenCopy = debugAuthTokenCopy;
    this.debugAuthTokenInfo = debugAuthTokenInfo;
    this.debugAuthTokenLayout = debugAuthTokenLayout;
    this.debugDebugAnalyticsSwitch = debugDebugAnalyticsSwitch;
    this.debugDebugCacheProtectionSwitch = debugDebugCacheProtectionSwitch;
    this.debugInAppBottom = debugInAppBottom;
    this.debugInAppCenter = debugInAppCenter;
    this.debugInAppCustom = debugInAppCustom;
    this.debugInAppFull = debugInAppFull;
    this.debugInAppTop = debugInAppTop;
    this.debugPerformance = debugPerformance;
    this.debugPerformanceClickable = debugPerformanceClickable;
    this.debugPlayerIdCopy = debugPlayerIdCopy;
    this.debugPlayerIdInfo = debugPlayerIdInfo;
    this.debugPlayerIdLayout = debugPlayerIdLayout;
    this.debugPushCopy = debugPushCopy;
    this.debugPushInfo = debugPushInfo;
    this.debugPushTokenLayout = debugPushTokenLayout;
    this.debugSecureScreenSwitch = debugSecureScreenSwitch;
    this.loginApi = loginApi;
    this.loginApiClickable = loginApiClickable;
    this.mainView = mainView;
  }

  /**
   * Returns the exact view that bind received, narrowed to CoordinatorLayout through a covariant
   * override of ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: the inflated root is left unattached and gets no layout parameters
   * from a container.
   */
  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so the inflater only uses parent, when present, to create
    // layout parameters. It also returns the layout's own root rather than the parent, which is
    // the view bind needs. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_debug, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent then throws NullPointerException
      // here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched for. It must be assigned before each lookup so that,
    // after a break, it names the view that failed.
    int id;
    // Labeled block: any break jumps past the return to the throw at the end. The method therefore
    // either returns a binding with every field filled or throws, never a partial binding.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById returns null when no view below the root carries the id. Its result is
      // assigned to the field's declared type, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.debug_ads;
      TextView debugAds = ViewBindings.findChildViewById(rootView, id);
      if (debugAds == null) {
        break missingId;
      }

      id = R.id.debug_ads_clickable;
      TextView debugAdsClickable = ViewBindings.findChildViewById(rootView, id);
      if (debugAdsClickable == null) {
        break missingId;
      }

      id = R.id.debug_analytics_clickable;
      TextView debugAnalyticsClickable = ViewBindings.findChildViewById(rootView, id);
      if (debugAnalyticsClickable == null) {
        break missingId;
      }

      id = R.id.debug_api;
      TextView debugApi = ViewBindings.findChildViewById(rootView, id);
      if (debugApi == null) {
        break missingId;
      }

      id = R.id.debug_api_clickable;
      TextView debugApiClickable = ViewBindings.findChildViewById(rootView, id);
      if (debugApiClickable == null) {
        break missingId;
      }

      id = R.id.debug_api_reset;
      TextView debugApiReset = ViewBindings.findChildViewById(rootView, id);
      if (debugApiReset == null) {
        break missingId;
      }

      id = R.id.debug_auth_token_copy;
      ImageView debugAuthTokenCopy = ViewBindings.findChildViewById(rootView, id);
      if (debugAuthTokenCopy == null) {
        break missingId;
      }

      id = R.id.debug_auth_token_info;
      TextView debugAuthTokenInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugAuthTokenInfo == null) {
        break missingId;
      }

      id = R.id.debug_auth_token_layout;
      LinearLayout debugAuthTokenLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugAuthTokenLayout == null) {
        break missingId;
      }

      id = R.id.debug_debug_analytics_switch;
      SwitchMaterial debugDebugAnalyticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugAnalyticsSwitch == null) {
        break missingId;
      }

      id = R.id.debug_debug_cache_protection_switch;
      SwitchMaterial debugDebugCacheProtectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugDebugCacheProtectionSwitch == null) {
        break missingId;
      }

      id = R.id.debug_in_app_bottom;
      TextView debugInAppBottom = ViewBindings.findChildViewById(rootView, id);
      if (debugInAppBottom == null) {
        break missingId;
      }

      id = R.id.debug_in_app_center;
      TextView debugInAppCenter = ViewBindings.findChildViewById(rootView, id);
      if (debugInAppCenter == null) {
        break missingId;
      }

      id = R.id.debug_in_app_custom;
      TextView debugInAppCustom = ViewBindings.findChildViewById(rootView, id);
      if (debugInAppCustom == null) {
        break missingId;
      }

      id = R.id.debug_in_app_full;
      TextView debugInAppFull = ViewBindings.findChildViewById(rootView, id);
      if (debugInAppFull == null) {
        break missingId;
      }

      id = R.id.debug_in_app_top;
      TextView debugInAppTop = ViewBindings.findChildViewById(rootView, id);
      if (debugInAppTop == null) {
        break missingId;
      }

      id = R.id.debug_performance;
      TextView debugPerformance = ViewBindings.findChildViewById(rootView, id);
      if (debugPerformance == null) {
        break missingId;
      }

      id = R.id.debug_performance_clickable;
      TextView debugPerformanceClickable = ViewBindings.findChildViewById(rootView, id);
      if (debugPerformanceClickable == null) {
        break missingId;
      }

      id = R.id.debug_player_id_copy;
      ImageView debugPlayerIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (debugPlayerIdCopy == null) {
        break missingId;
      }

      id = R.id.debug_player_id_info;
      TextView debugPlayerIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugPlayerIdInfo == null) {
        break missingId;
      }

      id = R.id.debug_player_id_layout;
      LinearLayout debugPlayerIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugPlayerIdLayout == null) {
        break missingId;
      }

      id = R.id.debug_push_copy;
      ImageView debugPushCopy = ViewBindings.findChildViewById(rootView, id);
      if (debugPushCopy == null) {
        break missingId;
      }

      id = R.id.debug_push_info;
      TextView debugPushInfo = ViewBindings.findChildViewById(rootView, id);
      if (debugPushInfo == null) {
        break missingId;
      }

      id = R.id.debug_push_token_layout;
      LinearLayout debugPushTokenLayout = ViewBindings.findChildViewById(rootView, id);
      if (debugPushTokenLayout == null) {
        break missingId;
      }

      id = R.id.debug_secure_screen_switch;
      SwitchMaterial debugSecureScreenSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugSecureScreenSwitch == null) {
        break missingId;
      }

      id = R.id.login_api;
      TextView loginApi = ViewBindings.findChildViewById(rootView, id);
      if (loginApi == null) {
        break missingId;
      }

      id = R.id.login_api_clickable;
      TextView loginApiClickable = ViewBindings.findChildViewById(rootView, id);
      if (loginApiClickable == null) {
        break missingId;
      }

      // Done after all 29 lookups, so a missing view is reported first. A root that is not a
      // CoordinatorLayout fails with ClassCastException only when every id was found.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      // The first argument and mainView are both the same root object, cast twice.
      return new FragmentDebugBinding((CoordinatorLayout) rootView, appBarLayout, close, debugAds,
          debugAdsClickable, debugAnalyticsClickable, debugApi, debugApiClickable, debugApiReset,
          debugAuthTokenCopy, debugAuthTokenInfo, debugAuthTokenLayout, debugDebugAnalyticsSwitch,
          debugDebugCacheProtectionSwitch, debugInAppBottom, debugInAppCenter, debugInAppCustom,
          debugInAppFull, debugInAppTop, debugPerformance, debugPerformanceClickable,
          debugPlayerIdCopy, debugPlayerIdInfo, debugPlayerIdLayout, debugPushCopy, debugPushInfo,
          debugPushTokenLayout, debugSecureScreenSwitch, loginApi, loginApiClickable, mainView);
    }
    // Turns the numeric id into its full resource name for the message. For example, a layout
    // lacking debug_push_info passes the 24 earlier lookups, stops at that one, and the message
    // names it in package:id/debug_push_info form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
