/*
 * Binds the views of the hp_item_default_new_with_section layout, which has the full set of
 * hp_item_default_new views plus a section label TextView. The label is held in sectionSpecial and
 * found through R.id.section_special, the same id that the special variant looks up. The inflate
 * overloads inflate this layout and hand the root to bind. bind checks fourteen child ids in order
 * and either returns a binding whose fields are all non-null or throws with the first absent id.
 * The root must be a LinearLayout.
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
 * Variation of hp_item_default_new that also has a section label.
 */
public final class HpItemDefaultNewWithSectionBinding implements ViewBinding {
    /**
     * Returned from getRoot, and identical to the view passed into bind.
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

    /**
     * The section label. It is checked after readingProgressPartText and before separator.
     */
    @NonNull public final TextView sectionSpecial;

    @NonNull public final View separator;

    @NonNull public final TextView time;

    @NonNull public final TextView title;

    @NonNull public final ImageView video;

    /**
     * Private. Only bind creates instances, and only after every view reference has been found.
     */
    private HpItemDefaultNewWithSectionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout clickable, @NonNull ImageView image,
            @NonNull FrameLayout imageLayout, @NonNull ImageView itemFavourite,
            @NonNull LinearLayout readingProgressFullLayout,
            @NonNull FrameLayout readingProgressLayout, @NonNull ProgressBar readingProgressPartFill,
            @NonNull LinearLayout readingProgressPartLayout,
            @NonNull TextView readingProgressPartText, @NonNull TextView sectionSpecial,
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
        this.sectionSpecial = sectionSpecial;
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

    @NonNull
    public static HpItemDefaultNewWithSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HpItemDefaultNewWithSectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachment off so that the returned view is the layout root rather than
        // the parent. A given parent only shapes the root's layout parameters until the explicit
        // addView that follows.
        View root = inflater.inflate(R.layout.hp_item_default_new_with_section, parent, false);
        if (attachToParent) {
            // Executed only when attachToParent is true. A null parent at that point makes this
            // call fail.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HpItemDefaultNewWithSectionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup is preceded by storing its id, so the break exits with id naming the view
        // that was absent. Checks run in a fixed order, and only the first failure is reported.
        // For example, if image is missing, id stays R.id.image and none of the later views are
        // looked up.
        missingId: {
            id = R.id.clickable;
            // findChildViewById returns null when no view beneath rootView carries the id. Each of
            // the fourteen lookups is guarded this way.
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

            id = R.id.section_special;
            TextView sectionSpecial = ViewBindings.findChildViewById(rootView, id);
            if (sectionSpecial == null) {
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

            // Reached only when every lookup succeeded. The cast throws ClassCastException if the
            // layout root is not a LinearLayout.
            return new HpItemDefaultNewWithSectionBinding((LinearLayout) rootView, clickable, image,
                    imageLayout, itemFavourite, readingProgressFullLayout, readingProgressLayout,
                    readingProgressPartFill, readingProgressPartLayout, readingProgressPartText,
                    sectionSpecial, separator, time, title, video);
        }
        // Maps the failing id to its resource name and throws NullPointerException, so no
        // partially filled binding ever escapes.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
