/*
 * Holds the views of the view_my_category_all_sections_item layout. The root is a LinearLayout
 * with a header TextView, a configure ImageView, a RecyclerView, and a FrameLayout with its own
 * text for the empty case. The inflate overloads feed the inflated tree into bind, which resolves
 * all five children in order and fails on the first absent one. The fields are final and are set
 * once by the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.hp.R;

public final class ViewMyCategoryAllSectionsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView configure;

  @NonNull
  public final FrameLayout emptyState;

  @NonNull
  public final TextView emptyStateText;

  /**
   * Only the reference is bound here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView innerRecycler;

  @NonNull
  public final TextView mainHeader;

  private ViewMyCategoryAllSectionsItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView configure, @NonNull FrameLayout emptyState,
      @NonNull TextView emptyStateText, @NonNull RecyclerView innerRecycler,
      @NonNull TextView mainHeader) {
    this.rootView = rootView;
    this.configure = configure;
    this.emptyState = emptyState;
    this.emptyStateText = emptyStateText;
    this.innerRecycler = innerRecycler;
    this.mainHeader = mainHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMyCategoryAllSectionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMyCategoryAllSectionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view equal to the layout root, so bind
    // receives the LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.view_my_category_all_sections_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMyCategoryAllSectionsItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource id of that view.
    int id;
    // The labeled block acts as a forward jump. Every failed lookup breaks out with id already set
    // and skips the constructor, so the code after the block runs only on failure. For example,
    // with configure and empty_state present but empty_state_text absent, the exception names
    // empty_state_text and inner_recycler is never searched.
    missingId: {
      id = R.id.configure;
      ImageView configure = ViewBindings.findChildViewById(rootView, id);
      if (configure == null) {
        break missingId;
      }

      id = R.id.empty_state;
      FrameLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.empty_state_text;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.inner_recycler;
      RecyclerView innerRecycler = ViewBindings.findChildViewById(rootView, id);
      if (innerRecycler == null) {
        break missingId;
      }

      id = R.id.main_header;
      TextView mainHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader == null) {
        break missingId;
      }

      return new ViewMyCategoryAllSectionsItemBinding((LinearLayout) rootView, configure, emptyState,
          emptyStateText, innerRecycler, mainHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
