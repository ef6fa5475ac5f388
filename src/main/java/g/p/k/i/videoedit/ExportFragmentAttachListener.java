/*
 * Wires fragments into the activity's ExportModule as the fragment manager attaches them. An
 * ExportSettingFragment is stored and given the module as its export listener; a GrayFragment is
 * only stored; any other fragment is ignored.
 */
package g.p.k.i.videoedit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.eltator.vanilla.activity.export.ExportSettingFragment;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.zzpart.ExportModule;

public final class ExportFragmentAttachListener implements FragmentOnAttachListener {
    public final VideoEditActivity activity;

    public ExportFragmentAttachListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachFragment(FragmentManager fm, Fragment fragment) {
        // Read at attach time, so the activity's exportModule must already be set, or a matching
        // fragment throws NullPointerException.
        ExportModule exportModule = activity.exportModule;
        if (fragment instanceof ExportSettingFragment) {
            (exportModule.exportSettingFragment = (ExportSettingFragment) fragment).setExportListener(exportModule);
        } else if (fragment instanceof ExportModule.GrayFragment) {
            exportModule.grayFragment = (ExportModule.GrayFragment) fragment;
        }
    }
}
