/*
 * Runs AlbumLoader.loadAsync against an in-memory cursor built from literal rows. It checks the
 * grouping and order of folders and items, the minimum-duration filter, and the null delivery when
 * there is no cursor. Each test waits on the main looper for exactly one delivery and then
 * compares item paths.
 */
package app.album.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;

import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import album.selection.DurationHolder;

/**
 * The device's videos reach the album picker as folders. A loader maps cursor rows to items;
 * the load task groups them, drops short videos and delivers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumFolderLoadTaskTest {

    /** Rows of (id, path, added, duration ms, bucket); an empty path stands for a deleted file. */
    static final class VideoRowsLoader extends AlbumLoader {
        /**
         * The cursor stays null when no rows are given, so queryCursor returns null.
         */
        final MatrixCursor cursor;

        VideoRowsLoader(Object[]... rows) {
            super(RuntimeEnvironment.getApplication());
            // Column order fixes the indices read below: 0 is id, 1 is path, 2 is date added, 3 is
            // duration in ms and 4 is bucket.
            cursor = rows == null ? null : new MatrixCursor(new String[]{"_id", "_data", "date_added", "duration", "bucket"});
            if (rows != null) {
                for (Object[] row : rows) {
                    cursor.addRow(row);
                }
            }
        }

        @Override
        public Cursor queryCursor() {
            return cursor;
        }

        @Override
        public IAlbumItem createItem(Cursor c) {
            // A null item is expected to be skipped by the load task; row 3 of the first test
            // shows up in no folder.
            if (c.getString(1).isEmpty()) {
                return null;
            }
            return new AlbumVideo().setDuration(c.getLong(3)).setId(c.getString(0)).setPath(c.getString(1)).setAddTime(c.getLong(2));
        }

        @Override
        public AlbumFolder createFolder(Cursor c) {
            return new AlbumFolder().setName(c.getString(4));
        }

        @Override
        public String getFolderKey(Cursor c) {
            // Rows with the same bucket name share one folder.
            return c.getString(4);
        }
    }

    private static List<AlbumFolder> load(AlbumLoader loader) throws InterruptedException {
        List<Object> delivered = new ArrayList<>();
        loader.loadAsync(folders -> delivered.add(folders));
        // Polls up to 200 times at 10 ms each, about two seconds, and idles the main looper every
        // round so the posted delivery can run.
        for (int i = 0; i < 200 && delivered.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, delivered.size());
        return (List<AlbumFolder>) delivered.get(0);
    }

    private static List<String> paths(AlbumFolder folder) {
        List<String> paths = new ArrayList<>();
        for (IAlbumItem item : folder.getItems()) {
            paths.add(item.getPath());
        }
        return paths;
    }

    @Test
    public void videosAreGroupedIntoAnAllFolderAndOneFolderPerBucket() throws Exception {
        List<AlbumFolder> folders = load(new VideoRowsLoader(
                new Object[]{1, "/dcim/a.mp4", 10, 5000, "Camera"},
                new Object[]{2, "/dl/b.mp4", 30, 5000, "Download"},
                new Object[]{3, "", 40, 5000, "Camera"},
                new Object[]{4, "/dcim/c.mp4", 20, 5000, "Camera"}));

        // The all-items folder is the largest and comes first; items are newest first.
        assertEquals(3, folders.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.eltator.vanilla.R.string.item_select_all_label), folders.get(0).getName());
        // Items are ordered newest first by date added: b at 30, c at 20, a at 10. The deleted row
        // at 40 is absent.
        assertEquals(List.of("/dl/b.mp4", "/dcim/c.mp4", "/dcim/a.mp4"), paths(folders.get(0)));
        // Camera, with two items, comes before Download, with one.
        assertEquals("Camera", folders.get(1).getName());
        assertEquals(List.of("/dcim/c.mp4", "/dcim/a.mp4"), paths(folders.get(1)));
        assertEquals(List.of("/dl/b.mp4"), paths(folders.get(2)));
    }

    @Test
    public void videosShorterThanTheMinimumAreLeftOut() throws Exception {
        VideoRowsLoader loader = new VideoRowsLoader(
                new Object[]{1, "/v/short.mp4", 10, 2999, "V"},
                new Object[]{2, "/v/exact.mp4", 20, 3000, "V"});
        // The minimum is inclusive: 2999 ms is dropped and exactly 3000 ms is kept.
        loader.filter = new DurationHolder(3000L);
        assertEquals(List.of("/v/exact.mp4"), paths(load(loader).get(0)));

        // A negative minimum keeps every video.
        loader = new VideoRowsLoader(new Object[]{1, "/v/short.mp4", 10, 2999, "V"});
        loader.filter = new DurationHolder(-1L);
        // With the minimum at -1, the 2999 ms video stays, so the all-items folder holds one item.
        assertEquals(1, load(loader).get(0).size());
    }

    @Test
    public void noCursorDeliversNull() throws Exception {
        // The cast passes null as the varargs array itself rather than as a single null row, so
        // the loader has no cursor.
        assertNull(load(new VideoRowsLoader((Object[][]) null)));
    }
}
