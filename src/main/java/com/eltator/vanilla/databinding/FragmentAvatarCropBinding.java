/*
 * Binds the fragment_avatar_crop layout, a LinearLayout root holding one ClipImageLayout, to typed
 * fields. Both inflate overloads build the layout without attaching it, and the longer one adds it
 * to the parent on request before calling bind. bind finds the single ClipImageLayout by id and
 * throws naming the id if it is absent.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;

import com.eltator.vanilla.widget.image.ClipImageLayout;
import com.eltator.vanilla.R;

public final class FragmentAvatarCropBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ClipImageLayout clipImageLayout;

    /**
     * Refers to the same object as clipImageLayout; both fields are set from the single view that
     * bind finds.
     */
    @NonNull
    public final ClipImageLayout cropView;

    public FragmentAvatarCropBinding(
            @NonNull LinearLayout rootView,
            @NonNull ClipImageLayout clipImageLayout) {
        this.rootView = rootView;
        this.clipImageLayout = clipImageLayout;
        this.cropView = clipImageLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Uses no parent and no attachment, so the root gets no layout parameters from a parent.
     */
    @NonNull
    public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAvatarCropBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Attachment is done by hand below; attachToParent true therefore needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_avatar_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view by id; the exception names the first one missing.
     */
    @NonNull
    public static FragmentAvatarCropBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.clip_image_layout;
            ClipImageLayout clipImageLayout = rootView.findViewById(id);
            if (clipImageLayout == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentAvatarCropBinding((LinearLayout) rootView, clipImageLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
