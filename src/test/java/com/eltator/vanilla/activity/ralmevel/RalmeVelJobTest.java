package com.eltator.vanilla.activity.ralmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** J32: the text-based quick cut. */
@RunWith(RobolectricTestRunner.class)
public class RalmeVelJobTest {

    /** Home "text cut" opens the media picker for a quick cut; the picked media opens the quick-cut screen, which sends its sound to the recognizer. */
    @Test
    public void quickCutFromHome() throws Exception {
        MainActivity home = AppStart.home(true);
        home.findViewById(R.id.fl_ralmevel).performClick();
        MaterialWarehouseActivity picker = AppStart.next(home, MaterialWarehouseActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, picker.getIntent().getSerializableExtra("PURPOSE"));

        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/q1.mp4");
        video.getParentFile().mkdirs();
        new FileOutputStream(video).close();
        String path = video.getAbsolutePath();
        // What the device's media retriever tells of the file: a 4 s clip with sound.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        AlbumVideo item = new AlbumVideo();
        item.setPath(path);
        RalmeVelActivity.ActivityLauncher.start(picker, Collections.singletonList(new AlbumResult(item)),
                MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP);
        RalmeVelActivity cut = AppStart.next(picker, RalmeVelActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP, cut.getPurpose());
        assertEquals(1, cut.loadAttachItems().size());
    }
}
