package com.eltator.vanilla.activity.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import app.util.store.PreferenceStore;
import com.eltator.library.base.utils.file.FileUtils;

/** Export and share, from the editor's imported video. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    /** J29: render -> the settings panel -> apply: the choice is stored, the video is compiled into DCIM and scanned. */
    @Test
    public void exportWritesTheVideo() throws Exception {
        ShareFragment share = exported();
        File video = share.outputFile;
        assertEquals(FileUtils.getDcimVanillaDir(), video.getParentFile());
        assertTrue(video.getName().endsWith(".mp4") && video.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        assertEquals(1, PreferenceStore.getInstance(share.requireContext()).getInt("EXPORT_CLARITY_INDEX", -1));
    }

    /** J30: the share page's "more" hands the exported file to the system's share chooser. */
    @Test
    public void shareHandsTheFileToTheChooser() throws Exception {
        ShareFragment share = exported();
        share.requireView().findViewById(R.id.gp_more).performClick();
        Intent chooser = shadowOf(share.requireActivity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.eltator.vanilla.shareProvider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(share.outputFile.getName()));
    }

    /** Editor -> render -> apply in the settings panel -> the export screen compiles -> its share page. */
    private static ShareFragment exported() throws Exception {
        VideoEditActivity editor = EditorRoute.open();
        editor.findViewById(R.id.tv_render).performClick();
        assertTrue(AppStart.until(() -> editor.exportModule.exportSettingFragment != null
                && editor.exportModule.exportSettingFragment.getView() != null));
        AppStart.tap(editor.exportModule.exportSettingFragment.requireView().findViewById(R.id.tv_apply));
        ExportActivity export = AppStart.next(editor, ExportActivity.class);
        assertTrue(AppStart.until(() -> export.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShareFragment));
        return (ShareFragment) export.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
