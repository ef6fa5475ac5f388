/*
 * Shows a full-screen loading dialog that cannot be cancelled, with its content from the
 * pop_container_loading layout. onCreateView inflates that layout and stores the binding.
 * onViewCreated then sets a dismiss listener on the inner frame, and onResume sizes and styles the
 * dialog window and sets a key listener. Lifecycle and visibility callbacks also report to the
 * fragment tracking helper after calling super.
 */
package com.eltator.vanilla.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.PopContainerLoadingBinding;
import com.eltator.vanilla.databinding.PopVideoLoadingBinding;

import app.core.VideoUtils;
import app.dialog.loading.DismissClickListener;
import app.dialog.loading.DismissKeyListener;

public final class LoadingDialogFragment extends DialogFragment {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Set in onCreateView, which runs before onViewCreated, so it is non-null by the time
     * onViewCreated reads it.
     */
    public PopContainerLoadingBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is built, which is why it runs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VanillaCustomDialogFragmentStyle);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back and outside touches cannot cancel the dialog, so closing it is left to the key
            // listener set here and the click listener set in onViewCreated.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                Context context = requireContext();
                int screenWidth = VideoUtils.getScreenWidth(context);
                Context context1 = requireContext();

                int screenHeight = VideoUtils.getScreenHeight(context1);
                Context context2 = requireContext();
                int statusBarHeight = VideoUtils.getStatusBarHeight(context2);
                // Height is the screen height plus the status bar so the window also covers that
                // strip; for example 2160 plus 60 gives a 2220 px tall window.
                window.setLayout(screenWidth, screenHeight + statusBarHeight);
            }
            if (window != null) {
                window.setGravity(Gravity.CENTER);
            }
            dialog.setCanceledOnTouchOutside(false);
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                // A transparent window background lets the layout's own background show instead of
                // the theme's dialog frame.
                window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setOnKeyListener(new DismissKeyListener(this));
        }
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PopContainerLoadingBinding binding = this.binding;
        // Tapping the inner frame goes through DismissClickListener, which receives this fragment.
        binding.loadingBinding.frameLayout.setOnClickListener(new DismissClickListener(this));
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because the dialog window attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.pop_container_loading, null, false);
        View findViewById = inflate.findViewById(R.id.loading_binding);
        // A layout without the loading_binding child fails at once with its resource name, not
        // later with a bare null.
        if (findViewById == null) {
            String resourceName = inflate.getResources().getResourceName(R.id.loading_binding);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            PopVideoLoadingBinding bind = PopVideoLoadingBinding.bind(findViewById);
            Object container2 = inflate;
            // The cast requires the layout's root to be a ConstraintLayout.
            PopContainerLoadingBinding binding = new PopContainerLoadingBinding((ConstraintLayout)container2, bind);
            this.binding = binding;
            return binding.rootLayout;
        }
    }
}
