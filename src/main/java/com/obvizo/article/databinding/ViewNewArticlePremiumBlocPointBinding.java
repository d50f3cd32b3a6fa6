/*
 * Binds a single point row of the premium bloc: a LinearLayout root holding one TextView. The
 * inflate overloads inflate the row and pass it to bind, which finds the text by id or throws.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class ViewNewArticlePremiumBlocPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView point;

  private ViewNewArticlePremiumBlocPointBinding(@NonNull LinearLayout rootView,
      @NonNull TextView point) {
    this.rootView = rootView;
    this.point = point;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewArticlePremiumBlocPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewArticlePremiumBlocPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below, so the returned view is the row itself.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_new_article_premium_bloc_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNewArticlePremiumBlocPointBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out leaves id set to R.id.point, the only view looked up, so the error always names
    // it.
    missingId: {
      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type fails with ClassCastException.
      return new ViewNewArticlePremiumBlocPointBinding((LinearLayout) rootView, point);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
