/*
 * Binds the hp_item_default_placeholder layout. Its root must be a RelativeLayout containing a
 * FrameLayout with id image_placeholder_layout. The inflate overloads inflate the layout and pass
 * its root to bind, which checks for that single child and throws if it is absent.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

public final class HpItemDefaultPlaceholderBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;

    @NonNull public final FrameLayout imagePlaceholderLayout;

    /**
     * The same object as rootView. It is exposed publicly, while rootView is reached only through
     * getRoot.
     */
    @NonNull public final RelativeLayout mainView;

    private HpItemDefaultPlaceholderBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout imagePlaceholderLayout, @NonNull RelativeLayout mainView) {
        this.rootView = rootView;
        this.imagePlaceholderLayout = imagePlaceholderLayout;
        this.mainView = mainView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HpItemDefaultPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HpItemDefaultPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is refused so that the layout root is returned. A non-null parent only
        // supplies layout parameters, and addView below attaches when asked, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.hp_item_default_placeholder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HpItemDefaultPlaceholderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id = R.id.image_placeholder_layout;
        FrameLayout imagePlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
        // With only one required child, the failure is thrown here directly, and the message names
        // image_placeholder_layout through its resource name.
        if (imagePlaceholderLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // No lookup is needed for mainView because it is the root itself. The cast throws
        // ClassCastException if the root is some other view type.
        RelativeLayout mainView = (RelativeLayout) rootView;

        return new HpItemDefaultPlaceholderBinding((RelativeLayout) rootView,
            imagePlaceholderLayout, mainView);
    }
}
