/*
 * Holds references to a layout whose FrameLayout root contains an error ConstraintLayout, a
 * RecyclerView inside a NestedRefreshLayout, and a title TextView. There is no inflate method
 * here, so callers inflate the layout themselves and pass the root to bind. bind looks up six
 * literal resource ids in order, casts each result to its expected type, and throws naming the
 * first id that is missing. getRoot returns the FrameLayout given to bind.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.activity.course.NestedRefreshLayout;

public final class FragmentCourseBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    public final ConstraintLayout layoutError;

    @NonNull
    public final RecyclerView rvCourse;

    @NonNull
    public final NestedRefreshLayout srlCourse;

    @NonNull
    public final TextView titleText;

    /**
     * Parameters follow the lookup order in bind; constraintContainer, recyclerView, refreshLayout
     * and titleText are stored as layoutError, rvCourse, srlCourse and titleText.
     */
    public FragmentCourseBinding(
            @NonNull FrameLayout rootFrame,
            @NonNull ImageView imageView,
            @NonNull ConstraintLayout constraintContainer,
            @NonNull RecyclerView recyclerView,
            @NonNull NestedRefreshLayout refreshLayout,
            @NonNull TextView secondaryText,
            @NonNull TextView titleText) {
        this.rootFrame = rootFrame;
        this.layoutError = constraintContainer;
        this.rvCourse = recyclerView;
        this.srlCourse = refreshLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootFrame;
    }

    // Looks up every required child view by id and throws if one is missing.
    @NonNull
    public static FragmentCourseBinding bind(@NonNull View rootView) {
        int id;
        // The six ids are checked in ascending numeric order; the first null result breaks out
        // with id still set to it, so the message names that view.
        missingId: {
            // The ids are literal integers rather than R.id constants, so they must match the ids
            // in the layout that was inflated.
            id = 2131296819;
            // The explicit cast throws ClassCastException if a view with this id exists but has
            // another type; a missing view still yields null and takes the break.
            ImageView imageView = (ImageView) rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131296937;
            ConstraintLayout constraintContainer = (ConstraintLayout) rootView.findViewById(id);
            if (constraintContainer == null) {
                break missingId;
            }

            id = 2131297225;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131297382;
            NestedRefreshLayout refreshLayout = (NestedRefreshLayout) rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = 2131297590;
            TextView secondaryText = (TextView) rootView.findViewById(id);
            if (secondaryText == null) {
                break missingId;
            }

            id = 2131297597;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast to succeed.
            return new FragmentCourseBinding((FrameLayout) rootView, imageView, constraintContainer,
                    recyclerView, refreshLayout, secondaryText, titleText);
        }
        // Converts the failing id back into its package:type/name resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
