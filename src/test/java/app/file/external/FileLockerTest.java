package app.file.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.recognize.mask.store.ReadRecognizerInfoTask;

import com.eltator.library.recognize.bean.RecognizerInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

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

    /**
     * A reader of a subfolder keeps it locked after another reader of the parent folder is done:
     * a writer of that subfolder waits until the first reader ends.
     */
    @Test(timeout = 60000)
    public void parentReaderDoneKeepsSubfolderLocked() throws Exception {
        String root = tmp.getRoot().getPath();
        FileLocker locker = new FileLocker(root);
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        AtomicBoolean reading = new AtomicBoolean(true);
        AtomicBoolean writtenDuringRead = new AtomicBoolean();
        Thread reader = new Thread(() -> locker.runReadLocked(root + "/p/c", () -> {
            held.countDown();
            try {
                done.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            reading.set(false);
            return Unit.INSTANCE;
        }));
        reader.start();
        held.await();
        locker.runReadLocked(root + "/p", () -> Unit.INSTANCE);

        Thread writer = new Thread(() -> locker.writeLocked(root + "/p/c", () -> {
            writtenDuringRead.set(reading.get());
            return true;
        }));
        writer.start();
        // The writer either ends or parks on the reader's lock.
        while (writer.getState() != Thread.State.WAITING && writer.getState() != Thread.State.TERMINATED) {
            Thread.sleep(1);
        }
        done.countDown();
        reader.join();
        writer.join();
        assertFalse(writtenDuringRead.get());
    }
}
