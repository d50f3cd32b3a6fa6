/*
 * Binds the hp_item_section_header layout to a holder exposing an arrow icon, a clickable view, a
 * title text and a RelativeLayout for the title. inflate builds the tree and defers to bind. bind
 * looks the four children up in field order and returns a holder only if none is missing;
 * otherwise it throws, naming the absent id.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpItemSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final View clickable;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  private HpItemSectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull View clickable, @NonNull TextView title,
      @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.clickable = clickable;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HpItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HpItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching yields the LinearLayout root itself. addView below then attaches
    // it, and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hp_item_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HpItemSectionHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // arrow is checked first, so if it is absent the other three ids are never looked up.
      id = R.id.arrow;
      // The AppCompatImageView type means the view found must be that class or a subclass, or this
      // assignment throws ClassCastException.
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.clickable;
      View clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new HpItemSectionHeaderBinding((LinearLayout) rootView, arrow, clickable, title,
          titleLayout);
    }
    // id still holds the failed lookup. For a missing title_layout, the message ends with a name
    // of the form package:id/title_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
