/*
 * Full-screen dialog fragment that shows a dimmed popup, which can't be cancelled, with optional
 * OK and cancel buttons. Window setup is spread over the lifecycle. onCreateView removes the
 * title, turns on background dimming and sets a colored background. onStart then makes the window
 * fill the screen with a transparent background and a 0.7 dim, and onDestroyView turns the dimming
 * off again. onViewCreated blocks cancelling and wires the buttons to listener objects bound to
 * this fragment, and the remaining overrides forward lifecycle events to FragmentTrackHelper.
 */
package com.eltator.vanilla.activity.video.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.vanilla.R;

import app.core.VideoUtils;
import dialog.KeyBlockListener;
import dialog.NegativeClickListener;
import dialog.PositiveClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Passed to setStyle; the same value as DialogFragment.STYLE_NORMAL.
     */
    public static final int STYLE_NORMAL = 0;

    // 是否被显示的flag
    public boolean visible;
    public Listeners listeners;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen, no-title theme is set in onCreate, before the dialog is built.
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Window window;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            // 1 is Window.FEATURE_NO_TITLE, which Android only accepts before the dialog's content
            // is set.
            dialog.requestWindowFeature(1);
        }
        final Dialog dialog2 = this.getDialog();
        if (dialog2 != null && (window = dialog2.getWindow()) != null) {
            // 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND; onStart sets how strong the dim is
            // and onDestroyView clears the flag.
            window.addFlags(2);
        }
        final Dialog dialog3 = this.getDialog();
        if (dialog3 != null && (window = dialog3.getWindow()) != null) {
            // This background is replaced by a transparent one in onStart, which runs later in the
            // lifecycle.
            window.setBackgroundDrawable(new ColorDrawable(VideoUtils.context.getColor(2131099812)));
        }
        // Inflated without attaching to container, because the dialog fragment attaches the
        // returned view itself.
        return inflater.inflate(2131492950, container, false);
    }

    @Override
    public void onDestroyView() {
        Window window;
        final Dialog dialog = this.getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Removes the dim flag set in onCreateView before the view is torn down.
            window.clearFlags(2);
        }
        super.onDestroyView();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            // Neither the back key nor a touch outside cancels the dialog, and key events go to
            // KeyBlockListener.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(KeyBlockListener.INSTANCE);
        }
        final View view2 = this.getView();
        final View findViewById = view2 == null ? null : view2.findViewById(R.id.ok_btn);
        if (findViewById != null) {
            // The buttons are optional: a layout without ok_btn or cancel_btn just skips that
            // wiring.
            findViewById.setOnClickListener(new PositiveClickListener(this));
        }
        final View view3 = this.getView();
        final View view4 = view3 == null ? null : view3.findViewById(R.id.cancel_btn);
        if (view4 != null) {
            view4.setOnClickListener(new NegativeClickListener(this));
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        final Listeners listeners = this.listeners;
        if (listeners != null && listeners == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        // Cleared on every dismiss; nothing in this class sets it to true.
        visible = false;
    }

    @Override
    public void onStart() {
        Window window;
        super.onStart();
        final Dialog dialog = this.getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            final WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // Strength of the FLAG_DIM_BEHIND dim, where 0 is none and 1 is fully opaque.
                attributes.dimAmount = 0.7f;
            }
            // -1 is MATCH_PARENT for both width and height, so the window covers the screen.
            window.setLayout(-1, -1);
            // Color 0 is fully transparent, so the dim shows around the content.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /**
     * Each callback takes a BaseDialogFragment and returns Unit; either field may be null.
     */
    public static class Listeners {
        public Function1<? super BaseDialogFragment, Unit> onCancel;
        public Function1<? super BaseDialogFragment, Unit> onConfirm;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each instrumented override calls super first and then reports the event to
        // FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
