/*
 * Runnable bound to one ExportSettingFragment. Running it only checks that the stored fragment is
 * non-null, and it throws if the fragment is null.
 */
package app.export.ui;

import com.eltator.vanilla.activity.export.ExportSettingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class EmptyExportSettingRunnable implements Runnable {
    public final ExportSettingFragment fragment;

    public EmptyExportSettingRunnable(ExportSettingFragment exportSettingFragment) {
        this.fragment = exportSettingFragment;
    }

    @Override 
    public final void run() {
        ExportSettingFragment fragment = this.fragment;
        int defaultIndex = ExportSettingFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
    }

}
