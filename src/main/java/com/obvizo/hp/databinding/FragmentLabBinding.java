/*
 * Collects the views of the fragment_lab layout into one object: nineteen required children found
 * by id, plus the root, which bind also exposes as mainView. Most are TextViews, plus two
 * SwitchMaterial toggles, a FrameLayout, an ImageView and the AppBarLayout. inflate builds the
 * tree and passes it to bind, and bind may also be called on a tree inflated elsewhere. bind
 * checks each child in a fixed order and returns an instance only when all nineteen are found. At
 * the first absent child it throws a NullPointerException naming that id, so callers never see a
 * partly filled instance.
 */
package com.obvizo.hp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class FragmentLabBinding implements ViewBinding {
  /**
   * Same object as mainView. getRoot returns it, so the fragment can hand it back as its view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView labCreateAccountClickable;

  @NonNull
  public final FrameLayout labCreateAccountLayout;

  @NonNull
  public final TextView labFavouriteClickable;

  @NonNull
  public final TextView labFlagsAccountDeletion;

  @NonNull
  public final TextView labFlagsAccountDeletionClickable;

  @NonNull
  public final TextView labFlagsFavourite;

  @NonNull
  public final TextView labFlagsFavouriteClickable;

  /**
   * Typed as SwitchMaterial so that callers can read or set the checked state without a cast. The
   * lookup in bind fails with ClassCastException if the layout uses another class for this id.
   */
  @NonNull
  public final SwitchMaterial labFlagsMostReadSwitch;

  @NonNull
  public final SwitchMaterial labFlagsReadGhostSwitch;

  @NonNull
  public final TextView labLastArticlesClickable;

  @NonNull
  public final TextView labLastReadClickable;

  @NonNull
  public final TextView labMostReadArticlesClickable;

  @NonNull
  public final TextView labMostReadArticlesNotificationClickable;

  @NonNull
  public final TextView labMyJaClickable;

  @NonNull
  public final TextView labNotificationHistoryClickable;

  @NonNull
  public final TextView labSearchClickable;

  @NonNull
  public final TextView labSubscriptionClickable;

  @NonNull
  public final CoordinatorLayout mainView;

  /**
   * Private, so bind is the only path to an instance. Most parameters are TextViews, so the
   * arguments must follow this exact order: exchanging two of them compiles cleanly but binds each
   * field to the other's view.
   */
  private FragmentLabBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView close,
      @NonNull TextView labCreateAccountClickable, @NonNull FrameLayout labCreateAccountLayout,
      @NonNull TextView labFavouriteClickable, @NonNull TextView labFlagsAccountDeletion,
      @NonNull TextView labFlagsAccountDeletionClickable, @NonNull TextView labFlagsFavourite,
      @NonNull TextView labFlagsFavouriteClickable, @NonNull SwitchMaterial labFlagsMostReadSwitch,
      @NonNull SwitchMaterial labFlagsReadGhostSwitch, @NonNull TextView labLastArticlesClickable,
      @NonNull TextView labLastReadClickable, @NonNull TextView labMostReadArticlesClickable,
      @NonNull TextView labMostReadArticlesNotificationClickable,
      @NonNull TextView labMyJaClickable, @NonNull TextView labNotificationHistoryClickable,
      @NonNull TextView labSearchClickable, @NonNull TextView labSubscriptionClickable,
      @NonNull CoordinatorLayout mainView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.close = close;
    this.labCreateAccountClickable = labCreateAccountClickable;
    this.labCreateAccountLayout = labCreateAccountLayout;
    this.labFavouriteClickable = labFavouriteClickable;
    this.labFlagsAccountDeletion = labFlagsAccountDeletion;
    this.labFlagsAccountDeletionClickable = labFlagsAccountDeletionClickable;
    this.labFlagsFavourite = labFlagsFavourite;
    this.labFlagsFavouriteClickable = labFlagsFavouriteClickable;
    this.labFlagsMostReadSwitch = labFlagsMostReadSwitch;
    this.labFlagsReadGhostSwitch = labFlagsReadGhostSwitch;
    this.labLastArticlesClickable = labLastArticlesClickable;
    this.labLastReadClickable = labLastReadClickable;
    this.labMostReadArticlesClickable = labMostReadArticlesClickable;
    this.labMostReadArticlesNotificationClickable = labMostReadArticlesNotificationClickable;
    this.labMyJaClickable = labMyJaClickable;
    this.labNotificationHistoryClickable = labNotificationHistoryClickable;
    this.labSearchClickable = labSearchClickable;
    this.labSubscriptionClickable = labSubscriptionClickable;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it. With
   * false, parent may be null and only affects layout params.
   */
  @NonNull
  public static FragmentLabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so that layout params come from parent while adding stays under
    // the explicit check below.
    View root = inflater.inflate(R.layout.fragment_lab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does all lookups and may throw if the inflated layout lacks a required id.
    return bind(root);
  }

  @NonNull
  public static FragmentLabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labelled block is left early by the first failed lookup, with id already set to that
    // view's id. No further views are looked up after that.
    missingId: {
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

      // Ids are assigned to id before each search, and that is what makes the final message
      // accurate. Moving a search above its assignment would report the previous view's id
      // instead.
      id = R.id.lab_create_account_clickable;
      TextView labCreateAccountClickable = ViewBindings.findChildViewById(rootView, id);
      if (labCreateAccountClickable == null) {
        break missingId;
      }

      id = R.id.lab_create_account_layout;
      FrameLayout labCreateAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (labCreateAccountLayout == null) {
        break missingId;
      }

      id = R.id.lab_favourite_clickable;
      TextView labFavouriteClickable = ViewBindings.findChildViewById(rootView, id);
      if (labFavouriteClickable == null) {
        break missingId;
      }

      id = R.id.lab_flags_account_deletion;
      TextView labFlagsAccountDeletion = ViewBindings.findChildViewById(rootView, id);
      if (labFlagsAccountDeletion == null) {
        break missingId;
      }

      id = R.id.lab_flags_account_deletion_clickable;
      TextView labFlagsAccountDeletionClickable = ViewBindings.findChildViewById(rootView, id);
      if (labFlagsAccountDeletionClickable == null) {
        break missingId;
      }

      id = R.id.lab_flags_favourite;
      TextView labFlagsFavourite = ViewBindings.findChildViewById(rootView, id);
      if (labFlagsFavourite == null) {
        break missingId;
      }

      id = R.id.lab_flags_favourite_clickable;
      TextView labFlagsFavouriteClickable = ViewBindings.findChildViewById(rootView, id);
      if (labFlagsFavouriteClickable == null) {
        break missingId;
      }

      // findChildViewById is generic and takes its type from this assignment. A view of a
      // different class under this id throws ClassCastException here instead of taking the
      // missing-view path.
      id = R.id.lab_flags_most_read_switch;
      SwitchMaterial labFlagsMostReadSwitch = ViewBindings.findChildViewById(rootView, id);
      if (labFlagsMostReadSwitch == null) {
        break missingId;
      }

      id = R.id.lab_flags_read_ghost_switch;
      SwitchMaterial labFlagsReadGhostSwitch = ViewBindings.findChildViewById(rootView, id);
      if (labFlagsReadGhostSwitch == null) {
        break missingId;
      }

      id = R.id.lab_last_articles_clickable;
      TextView labLastArticlesClickable = ViewBindings.findChildViewById(rootView, id);
      if (labLastArticlesClickable == null) {
        break missingId;
      }

      id = R.id.lab_last_read_clickable;
      TextView labLastReadClickable = ViewBindings.findChildViewById(rootView, id);
      if (labLastReadClickable == null) {
        break missingId;
      }

      id = R.id.lab_most_read_articles_clickable;
      TextView labMostReadArticlesClickable = ViewBindings.findChildViewById(rootView, id);
      if (labMostReadArticlesClickable == null) {
        break missingId;
      }

      id = R.id.lab_most_read_articles_notification_clickable;
      TextView labMostReadArticlesNotificationClickable = ViewBindings.findChildViewById(rootView, id);
      if (labMostReadArticlesNotificationClickable == null) {
        break missingId;
      }

      id = R.id.lab_my_ja_clickable;
      TextView labMyJaClickable = ViewBindings.findChildViewById(rootView, id);
      if (labMyJaClickable == null) {
        break missingId;
      }

      id = R.id.lab_notification_history_clickable;
      TextView labNotificationHistoryClickable = ViewBindings.findChildViewById(rootView, id);
      if (labNotificationHistoryClickable == null) {
        break missingId;
      }

      id = R.id.lab_search_clickable;
      TextView labSearchClickable = ViewBindings.findChildViewById(rootView, id);
      if (labSearchClickable == null) {
        break missingId;
      }

      // This is the last lookup. Reaching past it means all nineteen children were found.
      id = R.id.lab_subscription_clickable;
      TextView labSubscriptionClickable = ViewBindings.findChildViewById(rootView, id);
      if (labSubscriptionClickable == null) {
        break missingId;
      }

      // Cast from the root because child search never matches the root itself. Here the cast comes
      // after every lookup, so a missing child is reported before a root of the wrong type would
      // raise ClassCastException.
      CoordinatorLayout mainView = (CoordinatorLayout) rootView;

      // Argument order mirrors the constructor and ends with mainView, and the root is passed
      // again first as rootView. Both refer to the same CoordinatorLayout.
      return new FragmentLabBinding((CoordinatorLayout) rootView, appBarLayout, close,
          labCreateAccountClickable, labCreateAccountLayout, labFavouriteClickable,
          labFlagsAccountDeletion, labFlagsAccountDeletionClickable, labFlagsFavourite,
          labFlagsFavouriteClickable, labFlagsMostReadSwitch, labFlagsReadGhostSwitch,
          labLastArticlesClickable, labLastReadClickable, labMostReadArticlesClickable,
          labMostReadArticlesNotificationClickable, labMyJaClickable,
          labNotificationHistoryClickable, labSearchClickable, labSubscriptionClickable, mainView);
    }
    // Reached only by a break, with id holding the first id not found. getResourceName gives its
    // full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
