/*
 * Binds the slideshow layout to typed fields. inflate creates the tree and bind resolves five
 * views below the root in order: the close image, the header text, the legend text, the top-bottom
 * bars frame and the view pager. The first lookup that returns null ends the search and leads to a
 * NullPointerException naming that ID. When all five are found, the root, cast to FrameLayout,
 * becomes getRoot().
 */
package com.obvizo.article.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.obvizo.article.R;

public final class ActivityDiaporamaBinding implements ViewBinding {
    @NonNull
    public final ImageView close;
    @NonNull
    public final TextView header;
    @NonNull
    public final TextView legend;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout topBottomBars;
    @NonNull
    public final ViewPager2 viewPager;

    private ActivityDiaporamaBinding(@NonNull FrameLayout rootView, @NonNull ImageView close, @NonNull TextView header, @NonNull TextView legend, @NonNull FrameLayout topBottomBars, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.close = close;
        this.header = header;
        this.legend = legend;
        this.topBottomBars = topBottomBars;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDiaporamaBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach; the returned binding's root is not yet in any
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDiaporamaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the inflater from attaching. Passing the parent still lets it
        // build layout params, and the explicit addView attaches only on request, so a true flag
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_diaporama, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDiaporamaBinding bind(@NonNull View rootView) {

        int id = R.id.close;
        // Each break jumps past the return to the throw. Because id always holds the current
        // lookup's ID, the error identifies exactly which required view is absent; for example, a
        // missing legend reports the legend ID even though close and header were found.
        missingId: {
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.header;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.legend;
            TextView legend = ViewBindings.findChildViewById(rootView, id);
            if (legend == null) {
                break missingId;
            }

            id = R.id.top_bottom_bars;
            FrameLayout topBottomBars = ViewBindings.findChildViewById(rootView, id);
            if (topBottomBars == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast assumes the layout root is a FrameLayout; any other root type throws
            // ClassCastException instead of the missing-view error.
            return new ActivityDiaporamaBinding((FrameLayout) rootView, close, header, legend, topBottomBars, viewPager);
        }
        // getResourceName turns the int ID into its resource name for the message, and throws
        // Resources.NotFoundException itself if the ID has no name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
