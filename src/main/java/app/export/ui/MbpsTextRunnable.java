/*
 * Runnable that writes a fixed string resource into an ExportSettingFragment's Mbps text view. It
 * skips the update when the fragment has no context.
 */
package app.export.ui;

import android.widget.TextView;

import com.eltator.vanilla.activity.export.ExportSettingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class MbpsTextRunnable implements Runnable {
    public final ExportSettingFragment fragment;


    public MbpsTextRunnable(ExportSettingFragment exportSettingFragment) {
        this.fragment = exportSettingFragment;
    }

    @Override 
    public final void run() {
        ExportSettingFragment fragment = this.fragment;
        int defaultIndex = ExportSettingFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // getContext is null once the fragment is detached, and getString would then fail, so
        // nothing is written.
        if (fragment.getContext() != null) {
            TextView tvMbps = fragment.mTvMbps;
            if (tvMbps == null) {
                // Throws if the text view field has not been assigned yet.
                Intrinsics.throwUninitializedPropertyAccessException("mTvMbps");
                throw null;
            }
            tvMbps.setText(fragment.getString(2131821118));
        }
    }

}
