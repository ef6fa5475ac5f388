package com.eltator.vanilla.activity.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumImage;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.library.video.core.export.ExportSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.store.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Export, from an editor project of one picture. */
@RunWith(RobolectricTestRunner.class)
public class ExportJobsTest {

    /**
     * J29: render -> the settings panel -> apply: the choice is stored for the next export and the export screen
     * starts with it. (That screen closes at once here, so its compile and the share page of J30 are not reached:
     * handover jobs-export.md.)
     */
    @Test
    public void exportStartsWithChosenSetting() throws Exception {
        VideoEditActivity editor = settings();
        AppStart.tap(editor.exportModule.exportSettingFragment.requireView().findViewById(R.id.tv_apply));
        ExportActivity export = AppStart.next(editor, ExportActivity.class);
        ExportSetting setting = export.getIntent().getParcelableExtra("ARGS_EXPORT_SETTING");
        assertEquals(1, setting.clarityIndex);
        assertEquals(1, PreferenceStore.getInstance(export).getInt("EXPORT_CLARITY_INDEX", -1));
    }

    /** Home -> an editor project of one picture -> render: the export settings over the editor. */
    static VideoEditActivity settings() throws Exception {
        MainActivity home = AppStart.home(true);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p1.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumImage image = new AlbumImage();
        image.setPath(picture.getAbsolutePath());
        image.setName("p1.png");
        VideoEditActivity.start(home, Collections.singletonList(new AlbumResult(image)));
        VideoEditActivity editor = AppStart.next(home, VideoEditActivity.class);
        AppStart.until(() -> editor.textureView.getDuration() > 0);
        editor.findViewById(R.id.tv_render).performClick();
        assertTrue(AppStart.until(() -> editor.exportModule.exportSettingFragment != null && editor.exportModule.exportSettingFragment.getView() != null));
        return editor;
    }
}
