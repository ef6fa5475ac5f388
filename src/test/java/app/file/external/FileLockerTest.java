package app.file.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.recognize.mask.store.ReadRecognizerInfoTask;

import com.eltator.library.recognize.bean.RecognizerInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLockerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The MANA record is read under the folder's read lock through the app's own raw Function0 task. */
    @Test(timeout = 10000)
    public void readsRecognizerInfoUnderLockThenFolderIsWritable() throws Exception {
        File root = tmp.getRoot();
        FileLocker locker = new FileLocker(root.getPath());
        File folder = new File(root, "item");
        assertTrue(folder.mkdirs());
        File mana = new File(folder, "MANA");
        try (FileWriter w = new FileWriter(mana)) {
            w.write(new Gson().toJson(new RecognizerInfo("/v.mp4", 5000L, true, 320, 180)));
        }

        RecognizerInfo info = locker.readLockedFile(mana, RecognizerInfo.class, new ReadRecognizerInfoTask(mana));

        assertEquals("/v.mp4", info.getPath());
        assertEquals(5000L, info.getMaxDuration());
        // The read lock is given back: a write lock on the parent folder is taken at once.
        assertTrue(locker.writeLocked(folder.getPath(), () -> true));
    }

    /** A read that throws still releases its locks, so later writers are not blocked. */
    @Test(timeout = 10000)
    public void failedReadReleasesLocks() {
        File root = tmp.getRoot();
        FileLocker locker = new FileLocker(root.getPath());
        String path = root.getPath() + "/a/b";
        try {
            locker.readLocked(path, String.class, () -> {
                throw new IllegalStateException("broken");
            });
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("broken", expected.getMessage());
        }
        assertTrue(locker.writeLocked(root.getPath() + "/a", () -> true));
    }
}
