/*
 * Binds the views of the hp_item_default_new_no_image layout. It has the same clickable,
 * favourite, separator, time, title and reading-progress views as hp_item_default_new, but no
 * image, image_layout or video views. The inflate overloads inflate that layout and pass the root
 * to bind. bind checks ten child ids in a fixed order and either returns a binding whose fields
 * are all non-null or throws, naming the first id it could not find. The root must be a
 * LinearLayout.
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvizo.article.R;

/**
 * Variation of hp_item_default_new where there is no image.
 */
public final class HpItemDefaultNewNoImageBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object that bind received, so callers can add it to a
     * container or hand it to a list adapter.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayout clickable;

    @NonNull public final ImageView itemFavourite;

    @NonNull public final LinearLayout readingProgressFullLayout;

    @NonNull public final FrameLayout readingProgressLayout;

    @NonNull public final ProgressBar readingProgressPartFill;

    @NonNull public final LinearLayout readingProgressPartLayout;

    @NonNull public final TextView readingProgressPartText;

    @NonNull public final View separator;

    @NonNull public final TextView time;

    @NonNull public final TextView title;

    /**
     * Private so that every instance is built by bind after each view has been found.
     */
    private HpItemDefaultNewNoImageBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout clickable, @NonNull ImageView itemFavourite,
            @NonNull LinearLayout readingProgressFullLayout,
            @NonNull FrameLayout readingProgressLayout, @NonNull ProgressBar readingProgressPartFill,
            @NonNull LinearLayout readingProgressPartLayout,
            @NonNull TextView readingProgressPartText, @NonNull View separator,
            @NonNull TextView time, @NonNull TextView title) {
        this.rootView = rootView;
        this.clickable = clickable;
        this.itemFavourite = itemFavourite;
        this.readingProgressFullLayout = readingProgressFullLayout;
        this.readingProgressLayout = readingProgressLayout;
        this.readingProgressPartFill = readingProgressPartFill;
        this.readingProgressPartLayout = readingProgressPartLayout;
        this.readingProgressPartText = readingProgressPartText;
        this.separator = separator;
        this.time = time;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HpItemDefaultNewNoImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HpItemDefaultNewNoImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach, so it returns the layout root. The parent, when
        // given, only provides layout parameters, and the explicit addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.hp_item_default_new_no_image, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and in that case parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HpItemDefaultNewNoImageBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Leaving this labelled block by break skips the return and falls through to the error.
        // Because id is assigned just before each lookup, it names the failing view. For example,
        // if clickable is present but item_favourite is absent, the second step breaks with id
        // equal to R.id.item_favourite.
        missingId: {
            id = R.id.clickable;
            // Returns null when no view with this id exists beneath rootView. The same lookup and
            // null check repeat for each of the ten required views.
            LinearLayout clickable = ViewBindings.findChildViewById(rootView, id);
            if (clickable == null) {
                break missingId;
            }

            id = R.id.item_favourite;
            ImageView itemFavourite = ViewBindings.findChildViewById(rootView, id);
            if (itemFavourite == null) {
                break missingId;
            }

            id = R.id.reading_progress_full_layout;
            LinearLayout readingProgressFullLayout = ViewBindings.findChildViewById(rootView, id);
            if (readingProgressFullLayout == null) {
                break missingId;
            }

            id = R.id.reading_progress_layout;
            FrameLayout readingProgressLayout = ViewBindings.findChildViewById(rootView, id);
            if (readingProgressLayout == null) {
                break missingId;
            }

            id = R.id.reading_progress_part_fill;
            ProgressBar readingProgressPartFill = ViewBindings.findChildViewById(rootView, id);
            if (readingProgressPartFill == null) {
                break missingId;
            }

            id = R.id.reading_progress_part_layout;
            LinearLayout readingProgressPartLayout = ViewBindings.findChildViewById(rootView, id);
            if (readingProgressPartLayout == null) {
                break missingId;
            }

            id = R.id.reading_progress_part_text;
            TextView readingProgressPartText = ViewBindings.findChildViewById(rootView, id);
            if (readingProgressPartText == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only after all ten lookups found a view. A root that is not a LinearLayout
            // makes the cast throw ClassCastException.
            return new HpItemDefaultNewNoImageBinding((LinearLayout) rootView, clickable,
                    itemFavourite, readingProgressFullLayout, readingProgressLayout,
                    readingProgressPartFill, readingProgressPartLayout, readingProgressPartText,
                    separator, time, title);
        }
        // Converts the numeric id of the first missing view into its resource name, then throws
        // NullPointerException so that callers never receive a binding with a null field.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
