/*
 * Holds direct references to the views of the hp_item_default_new layout so that callers can reach
 * them without repeated lookups. There are two ways to get a binding: call one of the inflate
 * methods, both of which end in bind, or call bind on a view tree that is already inflated. bind
 * looks up each required child by id in a fixed order. It either returns a fully populated
 * instance or throws, so no field of a returned binding is null. The layout root must be a
 * LinearLayout, because bind casts it to one.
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
 * Contains references to the views of the hp_item_default_new layout.
 */
public final class HpItemDefaultNewBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which satisfies the ViewBinding contract. It
     * is the same view object that was passed to bind.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final LinearLayout clickable;

    @NonNull public final ImageView image;

    @NonNull public final FrameLayout imageLayout;

    @NonNull public final ImageView itemFavourite;

    @NonNull public final LinearLayout readingProgressFullLayout;

    @NonNull public final FrameLayout readingProgressLayout;

    @NonNull public final ProgressBar readingProgressPartFill;

    @NonNull public final LinearLayout readingProgressPartLayout;

    @NonNull public final TextView readingProgressPartText;

    @NonNull public final View separator;

    @NonNull public final TextView time;

    @NonNull public final TextView title;

    @NonNull public final ImageView video;

    /**
     * Private so that instances come only from bind, which has already checked every argument
     * against null.
     */
    private HpItemDefaultNewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout clickable,
            @NonNull ImageView image, @NonNull FrameLayout imageLayout,
            @NonNull ImageView itemFavourite, @NonNull LinearLayout readingProgressFullLayout,
            @NonNull FrameLayout readingProgressLayout, @NonNull ProgressBar readingProgressPartFill,
            @NonNull LinearLayout readingProgressPartLayout, @NonNull TextView readingProgressPartText,
            @NonNull View separator, @NonNull TextView time, @NonNull TextView title,
            @NonNull ImageView video) {
        this.rootView = rootView;
        this.clickable = clickable;
        this.image = image;
        this.imageLayout = imageLayout;
        this.itemFavourite = itemFavourite;
        this.readingProgressFullLayout = readingProgressFullLayout;
        this.readingProgressLayout = readingProgressLayout;
        this.readingProgressPartFill = readingProgressPartFill;
        this.readingProgressPartLayout = readingProgressPartLayout;
        this.readingProgressPartText = readingProgressPartText;
        this.separator = separator;
        this.time = time;
        this.title = title;
        this.video = video;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout parameters are not
     * resolved against any container. The caller adds the root to a parent if one is needed.
     */
    @NonNull
    public static HpItemDefaultNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HpItemDefaultNewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attachment so the inflater returns the layout root itself rather than
        // the parent. A non-null parent still supplies layout parameters for that root, and
        // attachment is then done by hand below.
        View root = inflater.inflate(R.layout.hp_item_default_new, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, since addView is called on it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HpItemDefaultNewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores the id before its lookup, so a break leaves id holding the id of the
        // view that was absent. Views are checked in this order, and only the first absent one is
        // reported. For example, if clickable and image exist but image_layout does not, id equals
        // R.id.image_layout when the block is left.
        missingId: {
            id = R.id.clickable;
            // findChildViewById searches beneath rootView for the id and returns null when nothing
            // matches. That null is what triggers the break.
            LinearLayout clickable = ViewBindings.findChildViewById(rootView, id);
            if (clickable == null) {
                break missingId;
            }

            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_layout;
            FrameLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
            if (imageLayout == null) {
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

            id = R.id.video;
            ImageView video = ViewBindings.findChildViewById(rootView, id);
            if (video == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The cast throws ClassCastException
            // if the layout root is not a LinearLayout.
            return new HpItemDefaultNewBinding((LinearLayout) rootView, clickable, image,
                    imageLayout, itemFavourite, readingProgressFullLayout, readingProgressLayout,
                    readingProgressPartFill, readingProgressPartLayout, readingProgressPartText,
                    separator, time, title, video);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name so that the message is readable. The method then fails with a NullPointerException
        // instead of returning a partly filled binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
