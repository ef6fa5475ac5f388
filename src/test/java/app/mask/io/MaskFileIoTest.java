/*
 * Checks that a mask frame written by MaskFileIo.writeMask reads back unchanged through readMask,
 * that a missing or broken file reads as null, and that MergeCallback keeps each feature's
 * imprecise frame ids apart when a clip's path changes. Each test writes under its own temporary
 * folder. The merge test also writes under SavePaths.recoDir, so it deletes that folder in a
 * finally block whether its assertions pass or fail.
 */
package app.mask.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.map.RecognizerImpreciseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.recognize.mask.store.RecognizerFileManager;
import app.recognize.save.MergeCallback;
import app.recognize.save.SavePaths;
import app.recognize.save.spi.SaveCallbacks;

@RunWith(RobolectricTestRunner.class)
public class MaskFileIoTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so fixed names such as
     * "iframe" or "broken" never meet a file from another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A stored mask frame reads back with its mode, size, mask bytes and, for an I-frame, its frame bytes. */
    @Test
    public void maskFileRoundTrip() throws Exception {
        String iFramePath = new File(tmp.getRoot(), "iframe").getPath();
        byte[] mask = {1, 2, 3, 4, 5, 6, 99};
        byte[] frame = {7, 8, 9, 10, 11, 12};
        // The mask array holds 7 bytes but its size is given as 6, which is also width 3 times
        // height 2. The trailing 99 is expected to be left out of the stored file.
        MaskFileIo.writeMask(iFramePath, mask, 6, 3, 2, MASK_MODE.MINUS, true, frame, 6);

        MaskData data = MaskFileIo.readMask(iFramePath);
        assertEquals(MASK_MODE.MINUS, data.mode);
        assertEquals(3, data.width);
        assertEquals(2, data.height);
        assertTrue(data.iFrame);
        // Only maskBufferSize bytes are stored.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6}, data.mask.array());
        assertArrayEquals(frame, data.frame.array());

        String deltaPath = new File(tmp.getRoot(), "delta").getPath();
        // A delta frame passes false, a null frame and -1 for the frame size. It must read back
        // with no frame buffer at all.
        MaskFileIo.writeMask(deltaPath, mask, 6, 3, 2, MASK_MODE.ADD, false, null, -1);
        MaskData delta = MaskFileIo.readMask(deltaPath);
        assertEquals(MASK_MODE.ADD, delta.mode);
        assertFalse(delta.iFrame);
        assertNull(delta.frame);
    }

    /** A missing or damaged file reads as null instead of throwing. */
    @Test
    public void unreadableFileGivesNull() throws Exception {
        assertNull(MaskFileIo.readMask(new File(tmp.getRoot(), "none").getPath()));
        File broken = new File(tmp.getRoot(), "broken");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            // Three bytes are too short for a whole stored mask, so this file must read as null,
            // just like the missing path above.
            out.write(new byte[]{1, 2, 3});
        }
        assertNull(MaskFileIo.readMask(broken.getPath()));
    }

    /** When a clip's file is renamed, the merge of HUMAN hands back HUMAN's imprecise frames and that of HEAD HEAD's. */
    @Test
    public void renameMergeKeepsEachFeaturesImpreciseFrames() throws Exception {
        RecognizerFileManager manager = new RecognizerFileManager();
        MaskFileInfo from = new MaskFileInfo(new File(tmp.getRoot(), "a.mp4").getPath());
        MaskFileInfo to = new MaskFileInfo(new File(tmp.getRoot(), "b.mp4").getPath());
        HashMap<FeatureEnum, HashMap<String, TreeSet<Integer>>> features = new HashMap<>();
        features.put(FeatureEnum.HUMAN, new HashMap<>());
        features.get(FeatureEnum.HUMAN).put("HUMAN", new TreeSet<>(Arrays.asList(1, 2)));
        features.put(FeatureEnum.HEAD, new HashMap<>());
        features.get(FeatureEnum.HEAD).put("HEAD", new TreeSet<>(Arrays.asList(5)));
        ((RecognizerImpreciseManager) manager.impreciseManager).getImpreciseMaps().put(from.getPath(), features);

        try {
            SaveCallbacks.IdSets human = MergeCallback.INSTANCE.merge(manager, from, to, 10, FeatureEnum.HUMAN);
            // HEAD is merged after HUMAN on the same pair of paths. Its check therefore also shows
            // that the first merge leaves the other feature's frames in place.
            SaveCallbacks.IdSets head = MergeCallback.INSTANCE.merge(manager, from, to, 10, FeatureEnum.HEAD);

            // The ids are copied into a TreeSet so the comparison ignores the collection type and
            // the order that secondIds uses.
            assertEquals(new TreeSet<>(Arrays.asList(1, 2)), new TreeSet<>(human.secondIds));
            assertEquals(new TreeSet<>(Arrays.asList(5)), new TreeSet<>(head.secondIds));
        } finally {
            // the merge stores under the app's recognition folder, which later tests of the same app read
            deleteAll(new File(SavePaths.recoDir));
        }
    }

    /**
     * This recurses depth first because File.delete fails on a directory that still has children.
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteAll(child);
        file.delete();
    }
}
