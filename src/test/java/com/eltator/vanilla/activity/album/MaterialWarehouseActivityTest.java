/*
 * Drives the media picker from the home screen into the editor against a fake media store, and
 * checks the picker's minimum-duration rule for replacing a template slot. DeviceMedia answers
 * queries from two static fields, so a test sets videos and picture before the picker queries it.
 * pick and collect find the album items' select areas on screen and tap them. The first test reads
 * the resulting clips back from the editor's last record, and the second tests the selection
 * filter on an activity that is built but never created.
 */
package com.eltator.vanilla.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.AppStart;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.video.EditorRoute;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.databinding.ActivityAlbumBinding;
import com.eltator.vanilla.fragment.album.AlbumFragment;
import com.eltator.vanilla.fragment.album.IndexMaterialHostFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.album.listener.MaterialWarehouseSelectionFilter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Home's "create", media of the device picked, "Use": a new project in the editor. */
@RunWith(RobolectricTestRunner.class)
public class MaterialWarehouseActivityTest {

    /** The device's media store (authority "media"): the videos and the picture (if any) in its camera folder. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Video queries iterate this array directly, so it has to be set before any video URI is
         * queried.
         */
        public static String[] videos;
        /**
         * Null makes image queries return an empty cursor.
         */
        public static String picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // The media type comes from the URI's path segments: a "video" segment returns the
            // videos, an "images" segment the picture, and anything else no rows.
            boolean video = uri.getPathSegments().contains("video");
            for (String path : video ? videos : uri.getPathSegments().contains("images") && picture != null ? new String[] {picture} : new String[0]) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        // The path's hash masked to its low 16 bits gives a non-negative id that
                        // stays the same for the same path across queries.
                        case "_id": row[i] = path.hashCode() & 0xffff; break;
                        case "_data": row[i] = path; break;
                        case "_display_name": row[i] = new File(path).getName(); break;
                        case "date_added": row[i] = 1_700_000_000L; break;
                        case "duration": row[i] = duration(path); break;
                        // Every row carries the same bucket, so the videos and the picture fall
                        // into one folder.
                        case "bucket_id": row[i] = 7; break;
                        case "bucket_display_name": row[i] = "Camera"; break;
                        // Sizes are fixed per type, not read from the file: 1280x720 for videos,
                        // and 64x36 for the picture, the size the test writes it at.
                        case "width": row[i] = video ? 1280 : 64; break;
                        case "height": row[i] = video ? 720 : 36; break;
                        // Unknown columns get 0, so each row has exactly as many values as the
                        // projection asks for.
                        default: row[i] = 0; break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Reads the file's real length in milliseconds, so each video row reports the length the
         * test encoded into the file.
         */
        private static long duration(String path) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }

        /**
         * Only query returns data; the write operations change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Two videos and a picture picked: the picture joins the new project at the default length of a still. */
    @Test
    public void pickedDeviceVideosAndPictureOpenAsANewProjectInTheEditor() throws Exception {
        MainActivity home = AppStart.home(true);
        // Each video is made 4000 ms long at 1280x720, the same size DeviceMedia reports for
        // videos.
        DeviceMedia.videos = new String[] {EditorRoute.deviceVideo(home, "one.mp4", 4000, 1280, 720), EditorRoute.deviceVideo(home, "two.mp4", 4000, 1280, 720)};
        DeviceMedia.picture = new File(home.getFilesDir(), "still.png").getPath();
        // A real 64x36 PNG is written so the picture path points at an existing file of the size
        // DeviceMedia claims.
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", new File(DeviceMedia.picture));
        // Registering under the authority "media" routes the picker's MediaStore queries to
        // DeviceMedia.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
        // Both storage permissions are granted up front, so permission checks pass without a
        // dialog.
        shadowOf(home.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        AppStart.tap(home.findViewById(R.id.tv_add)); // 开始创作
        MaterialWarehouseActivity picker = AppStart.next(home, MaterialWarehouseActivity.class);
        // Opening from home's create button marks the picker's purpose as MAIN.
        assertEquals(MaterialWarehouseActivity.PURPOSE_ENUM.MAIN, picker.getIntent().getSerializableExtra("PURPOSE"));
        pick(picker, 2); // the two videos of the album's first page
        AlbumFragment album = IndexMaterialHostFragmentTest.find(picker.getSupportFragmentManager(), AlbumFragment.class);
        AppStart.tap(((ActivityAlbumBinding) album.binding).bottomBar); // its pictures tab
        pick(picker, 1);
        AppStart.tap(((ActivityAlbumBinding) album.binding).toolbarLayout); // back to its videos tab
        AppStart.tap(picker.findViewById(R.id.tvImport));
        // Import starts the editor asynchronously, so the test waits until the picker has started
        // something before taking the intent.
        assertTrue(AppStart.until(() -> shadowOf(picker).peekNextStartedActivity() != null));

        VideoEditActivity editor = AppStart.next(picker, VideoEditActivity.class);
        // One second of main-looper time lets the editor build its record before the clips are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        List<String> clips = new ArrayList<>();
        for (Clip clip : editor.opManager.getLastRecord().getClips()) {
            // Only Master clips are listed, each labelled with its item's type and its length, end
            // minus start.
            if (clip instanceof Master) clips.add((((Master) clip).getAttachItem().isVideo() ? "video " : "picture ") + (clip.getEnd() - clip.getStart()));
        }
        // Lengths are in microseconds: each 4000 ms video gives 4000000, and the picture gets
        // 3000000.
        assertEquals(List.of("video 4000000", "video 4000000", "picture 3000000"), clips);
        // 4000000 + 4000000 + 3000000 = 11000000, so the three clips play one after another on the
        // timeline with no overlap.
        assertEquals(11_000_000L, editor.textureView.getDuration()); // the three clips are on the player's timeline
    }

    /** A template slot's replace: the picker asked for a video at least as long as the slot (4000 ms) takes one of exactly 4000 ms. */
    @Test
    public void videoAsLongAsTheMinimumIsSelectable() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), MaterialWarehouseActivity.class)
                .putExtra("MIN_DURATION", 4000L).putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.REPLACE_VIDEO);
        // get() without setup() never creates the activity, so purpose and minDuration are set by
        // hand rather than read from the intent extras.
        MaterialWarehouseActivity picker = Robolectric.buildActivity(MaterialWarehouseActivity.class, ask).get();
        picker.purpose = MaterialWarehouseActivity.PURPOSE_ENUM.REPLACE_VIDEO;
        picker.minDuration = 4000L;
        MaterialWarehouseSelectionFilter filter = new MaterialWarehouseSelectionFilter(picker);
        // The bound is inclusive: 4000 passes and 3999 fails against a 4000 minimum.
        assertTrue(filter.isSelectable(new AlbumVideo().setDuration(4000)));
        assertFalse(filter.isSelectable(new AlbumVideo().setDuration(3999)));
    }

    /** Taps the select area of each of the album's items on the screen, once there are this many. */
    public static void pick(Activity picker, int count) {
        List<View> items = new ArrayList<>();
        // Each retry clears the list and searches again, so views found by an earlier pass are not
        // counted twice; the count must match exactly, so extra items keep it waiting until until
        // gives up and the assert fails.
        assertTrue(AppStart.until(() -> {
            items.clear();
            collect(picker.getWindow().getDecorView(), items);
            return items.size() == count;
        }));
        for (View item : items) AppStart.tap(item);
    }

    private static void collect(View view, List<View> out) {
        // A view counts only when it has the select-area id and isShown, so items in a hidden tab
        // or page are left out; the walk still goes into the children of a matching view.
        if (view.getId() == R.id.materialSelectWrapper && view.isShown()) out.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
