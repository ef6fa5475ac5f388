/*
 * Holds typed references to the views of a verification-code layout. inflate builds the layout
 * detached, adds it to the parent when asked, then passes the root to bind, which finds each
 * required child by id and builds the binding or throws. bind casts the root, so it must be an
 * UpgradeLinearLayout.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.Nullable;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.eltator.vanilla.upgrade.UpgradeLinearLayout;
import com.eltator.vanilla.R;

public final class FragmentVerificationCodeBinding implements ViewBinding {

    @NonNull
    public final UpgradeLinearLayout rootLayout;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final VerificationCodeInput codeInput;
    @NonNull
    public final ImageView iconView;

    public FragmentVerificationCodeBinding(@NonNull UpgradeLinearLayout rootLayout, @NonNull TextView titleView,
            @NonNull TextView subtitleView, @NonNull VerificationCodeInput codeInput, @NonNull ImageView iconView) {
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.codeInput = codeInput;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the view is not attached and its root layout params come from no
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentVerificationCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Inflating with false even when attaching keeps root as the inflated layout, not the
        // parent; when attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_verification_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child view by id; the exception names the first one missing.
     */
    @NonNull
    public static FragmentVerificationCodeBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the id of the view that was not found.
        int id;
        // Any failed lookup breaks out of this block to the exception below; reaching the return
        // means all four children exist.
        missingId: {
            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.code_input;
            VerificationCodeInput codeInput = rootView.findViewById(id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.icon_view;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not an UpgradeLinearLayout.
            return new FragmentVerificationCodeBinding((UpgradeLinearLayout) rootView, titleView, subtitleView, codeInput, iconView);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
