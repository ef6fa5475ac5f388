/*
 * Exercises AbstractSegFrameLoader with an in-memory frame source and a reader that records each
 * path it reads and each frame it frees. Each test calls updateSegments with a list of times. It
 * then checks the current frames, what loadFrame returns for given paths, and what was read or
 * released. The loader keeps its state across updates, so a second update must keep the frames
 * still needed and free the rest. Each test ends by calling release.
 */
package app.filter.seg.loader.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.seg.info.SegFrameInfo;
import app.seg.info.SegFrameProvider;
import app.seg.loader.ResultLoader;
import recognize.mask.RecognizeTrack;

public class AbstractSegFrameLoaderTest {

    /** Frames by aligned time, for one feature. */
    static final class Frames implements SegFrameProvider {
        /**
         * The single feature this source claims; hasFeature is true for it alone.
         */
        final FeatureEnum feature;
        /**
         * Frames are looked up by exact time, so a time with no entry yields null.
         */
        final Map<Long, SegFrameInfo> byTime = new HashMap<>();

        Frames(FeatureEnum feature) {
            this.feature = feature;
        }

        /**
         * Returns this so that puts can be chained; a later put for the same time replaces the
         * earlier one.
         */
        Frames put(long time, String... paths) {
            byTime.put(time, new SegFrameInfo(time, Arrays.asList(paths)));
            return this;
        }

        @Override public boolean hasFeature(FeatureEnum f) { return f == feature; }
        @Override public SegFrameInfo getSegFrameInfo(long segTime) { return byTime.get(segTime); }
    }

    /** Reads a path as "read:path" and records what it reads and frees. */
    static final class Reader implements ResultLoader<String> {
        /**
         * Paths in the order they were read, used to count how often the loader reads.
         */
        final List<String> read = new ArrayList<>();
        /**
         * Frames freed, in order; each is the string that read returned, so read:a here means path
         * a was loaded and then dropped.
         */
        final List<String> released = new ArrayList<>();

        /**
         * The read: prefix lets a test tell a loaded value apart from its path.
         */
        @Override public synchronized String read(String filePath) { read.add(filePath); return "read:" + filePath; }
        @Override public synchronized void releaseFrame(String frame) { released.add(frame); }
    }

    /**
     * The subclass leaves bindClip empty, because these tests feed times straight to
     * updateSegments; the loader always asks for BEAUTY.
     */
    static AbstractSegFrameLoader<String> loader(SegFrameProvider frames, Reader reader) {
        return new AbstractSegFrameLoader<String>(FeatureEnum.BEAUTY, frames, reader) {
            @Override
            public void bindClip(RecognizeTrack clip) {
            }
        };
    }

    @Test
    public void loadsTheFramesOfTheAlignedTimesAndKeepsTheFirstAsCurrent() throws Exception {
        // Frames exist only at times 0 and 33333, so 66666 has none.
        Frames frames = new Frames(FeatureEnum.BEAUTY).put(0, "a").put(33333, "b", "c");
        Reader reader = new Reader();
        AbstractSegFrameLoader<String> loader = loader(frames, reader);

        // -1 is skipped; a time without frames adds nothing.
        loader.updateSegments(new long[]{0, -1, 33333, 66666});

        // The current frames are the provider's own object for the first time asked, time 0.
        assertSame(frames.byTime.get(0L), loader.getCurrentFrames());
        assertEquals("read:a", loader.loadFrame("a"));
        // c loads although it shares time 33333 with b, since every path of an asked time is
        // loadable.
        assertEquals("read:c", loader.loadFrame("c"));
        // A path the last update did not ask for is not loaded.
        assertNull(loader.loadFrame("x"));
        loader.release();
    }

    @Test
    public void theNextUpdateKeepsFramesStillNeededAndReleasesTheRest() throws Exception {
        Frames frames = new Frames(FeatureEnum.BEAUTY).put(0, "a").put(33333, "b");
        Reader reader = new Reader();
        AbstractSegFrameLoader<String> loader = loader(frames, reader);
        // Both frames are loaded once before the update that drops time 0.
        loader.updateSegments(new long[]{0, 33333});
        loader.loadFrame("a");
        loader.loadFrame("b");

        // Only 33333 is still needed, so the frame for a is freed and the one for b is kept.
        loader.updateSegments(new long[]{33333});

        assertSame(frames.byTime.get(33333L), loader.getCurrentFrames());
        assertEquals("read:b", loader.loadFrame("b"));
        assertNull(loader.loadFrame("a"));
        // The freed item is the value that was read for a, not its path.
        assertEquals(Arrays.asList("read:a"), reader.released);
        // "b" was kept, not read a second time.
        assertEquals(2, reader.read.size());
        loader.release();
    }

    @Test
    public void anUpdateThatNeedsNoFramesReleasesTheLoadedOnes() throws Exception {
        Frames frames = new Frames(FeatureEnum.BEAUTY).put(0, "a");
        Reader reader = new Reader();
        AbstractSegFrameLoader<String> loader = loader(frames, reader);
        loader.updateSegments(new long[]{0});
        loader.loadFrame("a");

        // Only times before the clip: no frame is needed any more.
        loader.updateSegments(new long[]{-1});

        // With no time needed, there are no current frames.
        assertNull(loader.getCurrentFrames());
        assertNull(loader.loadFrame("a"));
        assertEquals(Arrays.asList("read:a"), reader.released);
        loader.release();
    }

    @Test
    public void aSourceWithoutTheFeatureLeavesNoFrames() throws Exception {
        Reader reader = new Reader();
        // The source has only HUMAN while the loader asks for BEAUTY, so even time 0, which has a
        // frame, yields nothing.
        AbstractSegFrameLoader<String> loader = loader(new Frames(FeatureEnum.HUMAN).put(0, "a"), reader);

        loader.updateSegments(new long[]{0});

        assertNull(loader.getCurrentFrames());
        assertNull(loader.loadFrame("a"));
        // Nothing is read at all, so the frames are not merely left unloaded.
        assertEquals(0, reader.read.size());
        loader.release();
    }
}
