/*
 * Binds the dialog_seg_custom_welcome layout to typed fields for a close ImageButton, a read
 * TextView and a SimpleDraweeView sample image. inflate builds the layout without attaching it,
 * optionally adds it to the parent, and passes the root to bind. bind checks five ids in order and
 * stops at the first one that is missing. getRoot returns the ConstraintLayout root passed in by
 * bind.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;

public final class DialogSegCustomWelcomeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageButton btnSegCustomModeClose;

    @NonNull
    public final TextView btnSegCustomModeRead;

    @NonNull
    public final SimpleDraweeView ivSegCustomModeSample;

    /**
     * Arguments arrive in bind's lookup order; closeButton, textView and imageView are stored in
     * the three view fields.
     */
    public DialogSegCustomWelcomeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton closeButton,
            @NonNull TextView textView,
            @NonNull SimpleDraweeView imageView,
            @NonNull TextView descText,
            @NonNull TextView button) {
        this.rootView = rootView;
        this.btnSegCustomModeClose = closeButton;
        this.btnSegCustomModeRead = textView;
        this.ivSegCustomModeSample = imageView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The layout is inflated with attachment off so a given parent only supplies layout
     * parameters; when attachToParent is true the parent must be non-null for addView.
     */
    @NonNull
    public static DialogSegCustomWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_seg_custom_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view by id; the exception names the first one missing.
     */
    @NonNull
    public static DialogSegCustomWelcomeBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block leaves id set to the lookup that returned null, so the
        // message below names that view and not a later one.
        missingId: {
            id = R.id.btn_seg_custom_mode_close;
            ImageButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.btn_seg_custom_mode_read;
            TextView textView = rootView.findViewById(id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.iv_seg_custom_mode_sample;
            SimpleDraweeView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.desc_text;
            TextView descText = rootView.findViewById(id);
            if (descText == null) {
                break missingId;
            }

            id = R.id.button;
            TextView button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed; it is stored as
            // rootView and returned by getRoot.
            return new DialogSegCustomWelcomeBinding((ConstraintLayout) rootView, closeButton, textView, imageView, descText, button);
        }
        // The resource name, such as a package-qualified id/button, is appended to the fixed
        // message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
