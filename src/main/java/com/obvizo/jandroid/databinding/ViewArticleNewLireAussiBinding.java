/*
 * Binds a small layout whose LinearLayout root contains a clickable LinearLayout and a TextView.
 * bind resolves both by ID once, so callers reach them through fields.
 */
package com.obvizo.jandroid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.jandroid.R;

public final class ViewArticleNewLireAussiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clickable;

  @NonNull
  public final TextView text;

  private ViewArticleNewLireAussiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickable, @NonNull TextView text) {
    this.rootView = rootView;
    this.clickable = clickable;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleNewLireAussiBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached instance; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleNewLireAussiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.view_article_new_lire_aussi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleNewLireAussiBinding bind(@NonNull View rootView) {
    int id;
    // If clickable is missing, id still holds R.id.clickable when the block is left, so text is
    // never searched and the exception names clickable.
    missingId: {
      id = R.id.clickable;
      LinearLayout clickable = ViewBindings.findChildViewById(rootView, id);
      if (clickable == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ViewArticleNewLireAussiBinding((LinearLayout) rootView, clickable, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
