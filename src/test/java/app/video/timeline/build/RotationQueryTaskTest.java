/*
 * Runs RotationQueryTask on a path that doesn't exist and checks that it still stores a rotation
 * of 0 and releases its latch, so a waiting caller isn't left blocked.
 */
package app.video.timeline.build;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RotationQueryTaskTest {

    @Test
    public void unreadableFileStoresZeroAndReleasesTheWaiter() {
        AtomicReference<Object> result = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.mp4");

        // run() is called on the test thread, so both results are settled when it returns.
        new RotationQueryTask(result, missing.getPath(), latch).run();

        // The assertion compares objects, so the stored value must be the Integer 0; a Long 0
        // would not be equal.
        assertEquals(0, result.get());
        assertEquals(0, latch.getCount());
    }
}
