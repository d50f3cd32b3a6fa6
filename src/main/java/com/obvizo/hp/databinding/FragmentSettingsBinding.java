/*
 * Gives the settings code typed, non-null references to the views of the settings layout. A holder
 * is made either by inflate, which inflates the layout and hands the root to bind, or by bind on a
 * root that already holds the layout. bind looks up every required child by ID in a fixed order,
 * reusing a single id variable so that the first lookup to fail can be named in the error, and
 * only then calls the private constructor. Fields are final, so each holder stays tied to the one
 * tree it was built from, and a newly inflated tree needs a new holder.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Besides the root, there is one public final field per required view; the field types are fixed
 * here, so changing a view's widget class in the layout also means changing its field, its
 * constructor parameter and its local in bind together.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The tree's root, handed out by getRoot; bind requires it to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  /**
   * Not a separate child: bind sets it to the root itself, so it and getRoot always return the
   * same view.
   */
  @NonNull
  public final CoordinatorLayout mainView;

  /**
   * A NestedScrollView from androidx.core; the lookup only requires the ID to exist under the
   * root, not that the other settings views sit inside it.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout settingsBookmarksClickable;

  @NonNull
  public final FrameLayout settingsBookmarksLayout;

  @NonNull
  public final LinearLayout settingsCacheRemoveClickable;

  /**
   * A plain TextView reference, so any text shown in it is set by callers after bind returns.
   */
  @NonNull
  public final TextView settingsCacheRemoveText;

  @NonNull
  public final LinearLayout settingsContactRateClickable;

  @NonNull
  public final FrameLayout settingsPreferencesImageQualityClickable;

  @NonNull
  public final TextView settingsPreferencesImageQualityOption;

  @NonNull
  public final FrameLayout settingsPreferencesNightModeClickable;

  @NonNull
  public final TextView settingsPreferencesNightModeOption;

  /**
   * Material SwitchMaterial widgets; the holder only stores them, and reading or changing their
   * checked state is left to callers.
   */
  @NonNull
  public final SwitchMaterial settingsPreferencesNotificationsSwitch;

  @NonNull
  public final SwitchMaterial settingsPreferencesRememberUserSwitch;

  @NonNull
  public final TextView settingsPreferencesTextExample;

  /**
   * Typed as a Material Slider, so the view under this ID must be a Slider and not a SeekBar; a
   * view of a different class there fails with a ClassCastException during bind.
   */
  @NonNull
  public final Slider settingsPreferencesTextSeekbar;

  @NonNull
  public final LinearLayout settingsPremiumCancelSubscriptionClickable;

  @NonNull
  public final LinearLayout settingsPremiumCancelSubscriptionLayout;

  @NonNull
  public final LinearLayout settingsPremiumCreateAccountClickable;

  @NonNull
  public final LinearLayout settingsPremiumCreateAccountLayout;

  @NonNull
  public final FrameLayout settingsPremiumHeaderLayout;

  @NonNull
  public final LinearLayout settingsPremiumSubscribeClickable;

  @NonNull
  public final LinearLayout settingsPremiumSubscribeLayout;

  @NonNull
  public final LinearLayout settingsPrivacyInfoClickable;

  @NonNull
  public final LinearLayout settingsShareMailClickable;

  @NonNull
  public final LinearLayout settingsShareSimpleClickable;

  /**
   * Looked up last in bind, so it is only reached when every earlier ID was found.
   */
  @NonNull
  public final FrameLayout topBar;

  /**
   * Parameters are positional and many share the LinearLayout, FrameLayout or TextView type, so
   * swapping two of them would still compile yet bind the wrong views; the order must match the
   * field list and the call in bind.
   */
  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull CoordinatorLayout mainView, @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout settingsBookmarksClickable,
      @NonNull FrameLayout settingsBookmarksLayout,
      @NonNull LinearLayout settingsCacheRemoveClickable,
      @NonNull TextView settingsCacheRemoveText,
      @NonNull LinearLayout settingsContactRateClickable,
      @NonNull FrameLayout settingsPreferencesImageQualityClickable,
      @NonNull TextView settingsPreferencesImageQualityOption,
      @NonNull FrameLayout settingsPreferencesNightModeClickable,
      @NonNull TextView settingsPreferencesNightModeOption,
      @NonNull SwitchMaterial settingsPreferencesNotificationsSwitch,
      @NonNull SwitchMaterial settingsPreferencesRememberUserSwitch,
      @NonNull TextView settingsPreferencesTextExample, @NonNull Slider settingsPreferencesTextSeekbar,
      @NonNull LinearLayout settingsPremiumCancelSubscriptionClickable,
      @NonNull LinearLayout settingsPremiumCancelSubscriptionLayout,
      @NonNull LinearLayout settingsPremiumCreateAccountClickable,
      @NonNull LinearLayout settingsPremiumCreateAccountLayout,
      @NonNull FrameLayout settingsPremiumHeaderLayout,
      @NonNull LinearLayout settingsPremiumSubscribeClickable,
      @NonNull LinearLayout settingsPremiumSubscribeLayout,
      @NonNull LinearLayout settingsPrivacyInfoClickable,
      @NonNull LinearLayout settingsShareMailClickable,
      @NonNull LinearLayout settingsShareSimpleClickable, @NonNull FrameLayout topBar) {
    // Each argument is stored unchanged; no checks happen here because bind has already ensured
    // that none is null.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.mainView = mainView;
    this.scrollView = scrollView;
    this.settingsBookmarksClickable = settingsBookmarksClickable;
    this.settingsBookmarksLayout = settingsBookmarksLayout;
    this.settingsCacheRemoveClickable = settingsCacheRemoveClickable;
    this.settingsCacheRemoveText = settingsCacheRemoveText;
    this.settingsContactRateClickable = settingsContactRateClickable;
    this.settingsPreferencesImageQualityClickable = settingsPreferencesImageQualityClickable;
    this.settingsPreferencesImageQualityOption = settingsPreferencesImageQualityOption;
    this.settingsPreferencesNightModeClickable = settingsPreferencesNightModeClickable;
    this.settingsPreferencesNightModeOption = settingsPreferencesNightModeOption;
    this.settingsPreferencesNotificationsSwitch = settingsPreferencesNotificationsSwitch;
    this.settingsPreferencesRememberUserSwitch = settingsPreferencesRememberUserSwitch;
    this.settingsPreferencesTextExample = settingsPreferencesTextExample;
    this.settingsPreferencesTextSeekbar = settingsPreferencesTextSeekbar;
    this.settingsPremiumCancelSubscriptionClickable = settingsPremiumCancelSubscriptionClickable;
    this.settingsPremiumCancelSubscriptionLayout = settingsPremiumCancelSubscriptionLayout;
    this.settingsPremiumCreateAccountClickable = settingsPremiumCreateAccountClickable;
    this.settingsPremiumCreateAccountLayout = settingsPremiumCreateAccountLayout;
    this.settingsPremiumHeaderLayout = settingsPremiumHeaderLayout;
    this.settingsPremiumSubscribeClickable = settingsPremiumSubscribeClickable;
    this.settingsPremiumSubscribeLayout = settingsPremiumSubscribeLayout;
    this.settingsPrivacyInfoClickable = settingsPrivacyInfoClickable;
    this.settingsShareMailClickable = settingsShareMailClickable;
    this.settingsShareSimpleClickable = settingsShareSimpleClickable;
    this.topBar = topBar;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to CoordinatorLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the layout's root element have no container
   * to resolve against and are dropped.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent decides only whether the new root is added to parent; the binding is returned
   * either way.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params, and the optional
    // attach is done by addView below, so passing attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that already holds the settings layout; each lookup takes its widget class
   * from the local it is assigned to, so an ID that is present but on a view of an unexpected
   * class throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // Lookups run in alphabetical order of ID, the same order as the fields, and that order
      // decides which missing view is reported when several are absent.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup; a root of another class fails here,
      // after appBarLayout and close have already been found.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settings_bookmarks_clickable;
      LinearLayout settingsBookmarksClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsBookmarksClickable == null) {
        break missingId;
      }

      id = R.id.settings_bookmarks_layout;
      FrameLayout settingsBookmarksLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsBookmarksLayout == null) {
        break missingId;
      }

      id = R.id.settings_cache_remove_clickable;
      LinearLayout settingsCacheRemoveClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsCacheRemoveClickable == null) {
        break missingId;
      }

      id = R.id.settings_cache_remove_text;
      TextView settingsCacheRemoveText = ViewBindings.findChildViewById(rootView, id);
      if (settingsCacheRemoveText == null) {
        break missingId;
      }

      id = R.id.settings_contact_rate_clickable;
      LinearLayout settingsContactRateClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsContactRateClickable == null) {
        break missingId;
      }

      // The image-quality and night-mode entries are each a FrameLayout paired with a TextView,
      // and every one of them is found by its own ID.
      id = R.id.settings_preferences_image_quality_clickable;
      FrameLayout settingsPreferencesImageQualityClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesImageQualityClickable == null) {
        break missingId;
      }

      id = R.id.settings_preferences_image_quality_option;
      TextView settingsPreferencesImageQualityOption = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesImageQualityOption == null) {
        break missingId;
      }

      id = R.id.settings_preferences_night_mode_clickable;
      FrameLayout settingsPreferencesNightModeClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesNightModeClickable == null) {
        break missingId;
      }

      id = R.id.settings_preferences_night_mode_option;
      TextView settingsPreferencesNightModeOption = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesNightModeOption == null) {
        break missingId;
      }

      // Requires a SwitchMaterial under this ID; a plain Switch or a SwitchCompat there would fail
      // the inferred cast.
      id = R.id.settings_preferences_notifications_switch;
      SwitchMaterial settingsPreferencesNotificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesNotificationsSwitch == null) {
        break missingId;
      }

      id = R.id.settings_preferences_remember_user_switch;
      SwitchMaterial settingsPreferencesRememberUserSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesRememberUserSwitch == null) {
        break missingId;
      }

      id = R.id.settings_preferences_text_example;
      TextView settingsPreferencesTextExample = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesTextExample == null) {
        break missingId;
      }

      id = R.id.settings_preferences_text_seekbar;
      Slider settingsPreferencesTextSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsPreferencesTextSeekbar == null) {
        break missingId;
      }

      id = R.id.settings_premium_cancel_subscription_clickable;
      LinearLayout settingsPremiumCancelSubscriptionClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsPremiumCancelSubscriptionClickable == null) {
        break missingId;
      }

      id = R.id.settings_premium_cancel_subscription_layout;
      LinearLayout settingsPremiumCancelSubscriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPremiumCancelSubscriptionLayout == null) {
        break missingId;
      }

      id = R.id.settings_premium_create_account_clickable;
      LinearLayout settingsPremiumCreateAccountClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsPremiumCreateAccountClickable == null) {
        break missingId;
      }

      id = R.id.settings_premium_create_account_layout;
      LinearLayout settingsPremiumCreateAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPremiumCreateAccountLayout == null) {
        break missingId;
      }

      id = R.id.settings_premium_header_layout;
      FrameLayout settingsPremiumHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPremiumHeaderLayout == null) {
        break missingId;
      }

      id = R.id.settings_premium_subscribe_clickable;
      LinearLayout settingsPremiumSubscribeClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsPremiumSubscribeClickable == null) {
        break missingId;
      }

      id = R.id.settings_premium_subscribe_layout;
      LinearLayout settingsPremiumSubscribeLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPremiumSubscribeLayout == null) {
        break missingId;
      }

      id = R.id.settings_privacy_info_clickable;
      LinearLayout settingsPrivacyInfoClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacyInfoClickable == null) {
        break missingId;
      }

      id = R.id.settings_share_mail_clickable;
      LinearLayout settingsShareMailClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsShareMailClickable == null) {
        break missingId;
      }

      id = R.id.settings_share_simple_clickable;
      LinearLayout settingsShareSimpleClickable = ViewBindings.findChildViewById(rootView, id);
      if (settingsShareSimpleClickable == null) {
        break missingId;
      }

      // The final check: its failure reports top_bar, and passing it means the whole set of views
      // is present.
      id = R.id.top_bar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // Reached only when all 27 lookups succeeded, so every non-null field annotation holds; the
      // arguments follow the constructor's parameter order exactly.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, appBarLayout, close,
          mainView, scrollView, settingsBookmarksClickable, settingsBookmarksLayout,
          settingsCacheRemoveClickable, settingsCacheRemoveText, settingsContactRateClickable,
          settingsPreferencesImageQualityClickable, settingsPreferencesImageQualityOption,
          settingsPreferencesNightModeClickable, settingsPreferencesNightModeOption,
          settingsPreferencesNotificationsSwitch, settingsPreferencesRememberUserSwitch,
          settingsPreferencesTextExample, settingsPreferencesTextSeekbar,
          settingsPremiumCancelSubscriptionClickable, settingsPremiumCancelSubscriptionLayout,
          settingsPremiumCreateAccountClickable, settingsPremiumCreateAccountLayout,
          settingsPremiumHeaderLayout, settingsPremiumSubscribeClickable,
          settingsPremiumSubscribeLayout, settingsPrivacyInfoClickable, settingsShareMailClickable,
          settingsShareSimpleClickable, topBar);
    }
    // Only the first failing ID in lookup order is named, as package:id/entry; e.g. a layout
    // missing both close and top_bar reports close, and top_bar shows up only once close is
    // restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
