package com.eltator.vanilla.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

/** J06: "create" on the home screen, a video of the device picked, "Use": a new project in the editor. */
@RunWith(RobolectricTestRunner.class)
public class MaterialWarehouseActivityTest {

    /** The device's media store (authority "media"): one 4 s video in its camera folder, no pictures. */
    public static class DeviceMedia extends ContentProvider {
        static String video;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPathSegments().contains("video")) return cursor;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = 1; break;
                    case "_data": row[i] = video; break;
                    case "_display_name": row[i] = "clip.mp4"; break;
                    case "date_added": row[i] = 1_700_000_000L; break;
                    case "duration": row[i] = 4000L; break;
                    case "bucket_id": row[i] = 7; break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    case "width": row[i] = 1280; break;
                    case "height": row[i] = 720; break;
                    default: break;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedDeviceVideoOpensAsANewProjectInTheEditor() throws Exception {
        MainActivity home = AppStart.home(true);
        File video = new File(home.getFilesDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[256]);
        DeviceMedia.video = video.getPath();
        ShadowMediaMetadataRetriever.addMetadata(DeviceMedia.video, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(DeviceMedia.video, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(DeviceMedia.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(DeviceMedia.video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        shadowOf(home.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        home.findViewById(R.id.fl_create).performClick();
        MaterialWarehouseActivity picker = AppStart.next(home, MaterialWarehouseActivity.class);
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.MAIN, picker.getIntent().getSerializableExtra("PURPOSE"));
        assertTrue(AppStart.until(() -> picker.findViewById(R.id.materialSelectWrapper) != null));
        picker.findViewById(R.id.materialSelectWrapper).performClick();
        AppStart.tap(picker.findViewById(R.id.tvImport));
        assertTrue(AppStart.until(() -> shadowOf(picker).peekNextStartedActivity() != null));

        VideoEditActivity editor = AppStart.next(picker, VideoEditActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Master master = null;
        for (Clip clip : editor.opManager.getLastRecord().getClips()) if (clip instanceof Master) master = (Master) clip;
        assertTrue(master.getDraftMustPaths().contains(DeviceMedia.video));
        assertEquals(4_000_000L, master.getEnd() - master.getStart());
    }
}
