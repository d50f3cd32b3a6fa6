/*
 * Binds the view_rate_me_inside layout, which has a FrameLayout root, an OK text inside its own
 * frame, and five star images. inflate builds the tree and calls bind. bind looks up the seven
 * children by ID, first the OK text and its frame, then stars one to five. It throws a
 * NullPointerException naming the first one it does not find. The star fields use
 * AppCompatImageView, so the layout must declare views of that type or a subclass.
 */
package com.obvizo.article.databinding;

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

import com.obvizo.article.R;

public final class ViewRateMeInsideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The OK text and its frame are separate lookups. The binding does not check that the text sits
   * inside that frame.
   */
  @NonNull
  public final TextView rateMeOk;

  @NonNull
  public final FrameLayout rateMeOkLayout;

  /**
   * The five star fields map one-to-one to rate_me_star_1 through rate_me_star_5. Each is a
   * separate required child.
   */
  @NonNull
  public final AppCompatImageView rateMeStar1;

  @NonNull
  public final AppCompatImageView rateMeStar2;

  @NonNull
  public final AppCompatImageView rateMeStar3;

  @NonNull
  public final AppCompatImageView rateMeStar4;

  @NonNull
  public final AppCompatImageView rateMeStar5;

  /**
   * The constructor is private, so every field it receives has been checked by bind beforehand.
   */
  private ViewRateMeInsideBinding(@NonNull FrameLayout rootView, @NonNull TextView rateMeOk,
      @NonNull FrameLayout rateMeOkLayout, @NonNull AppCompatImageView rateMeStar1,
      @NonNull AppCompatImageView rateMeStar2, @NonNull AppCompatImageView rateMeStar3,
      @NonNull AppCompatImageView rateMeStar4, @NonNull AppCompatImageView rateMeStar5) {
    this.rootView = rootView;
    this.rateMeOk = rateMeOk;
    this.rateMeOkLayout = rateMeOkLayout;
    this.rateMeStar1 = rateMeStar1;
    this.rateMeStar2 = rateMeStar2;
    this.rateMeStar3 = rateMeStar3;
    this.rateMeStar4 = rateMeStar4;
    this.rateMeStar5 = rateMeStar5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRateMeInsideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRateMeInsideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params without attaching the
    // view. The manual addView below runs only when the flag is set, which needs a non-null
    // parent.
    View view = inflater.inflate(R.layout.view_rate_me_inside, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ViewRateMeInsideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by ID.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code, and id records
    // which lookup failed.
    missingId: {
      id = R.id.rate_me_ok;
      TextView rateMeOk = ViewBindings.findChildViewById(rootView, id);
      if (rateMeOk == null) {
        break missingId;
      }

      id = R.id.rate_me_ok_layout;
      FrameLayout rateMeOkLayout = ViewBindings.findChildViewById(rootView, id);
      if (rateMeOkLayout == null) {
        break missingId;
      }

      // The stars are checked in order. If star 3 is missing, stars 1 and 2 were found and the
      // error names rate_me_star_3.
      id = R.id.rate_me_star_1;
      AppCompatImageView rateMeStar1 = ViewBindings.findChildViewById(rootView, id);
      if (rateMeStar1 == null) {
        break missingId;
      }

      id = R.id.rate_me_star_2;
      AppCompatImageView rateMeStar2 = ViewBindings.findChildViewById(rootView, id);
      if (rateMeStar2 == null) {
        break missingId;
      }

      id = R.id.rate_me_star_3;
      AppCompatImageView rateMeStar3 = ViewBindings.findChildViewById(rootView, id);
      if (rateMeStar3 == null) {
        break missingId;
      }

      id = R.id.rate_me_star_4;
      AppCompatImageView rateMeStar4 = ViewBindings.findChildViewById(rootView, id);
      if (rateMeStar4 == null) {
        break missingId;
      }

      id = R.id.rate_me_star_5;
      AppCompatImageView rateMeStar5 = ViewBindings.findChildViewById(rootView, id);
      if (rateMeStar5 == null) {
        break missingId;
      }

      // The cast of the root to FrameLayout runs only after all seven lookups succeed. A missing
      // child is reported before a wrong root type.
      return new ViewRateMeInsideBinding((FrameLayout) rootView, rateMeOk, rateMeOkLayout,
          rateMeStar1, rateMeStar2, rateMeStar3, rateMeStar4, rateMeStar5);
    }
    // getResourceName turns the failing ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
