/*
 * Tests RecognizeTrack's own logic through an anonymous implementation: a 1000-long video clip
 * with id "t", speed 1 and HUMAN selected. Helpers build category ranges from start times and
 * feature maps. Another helper builds a HUMAN track whose recognized map holds one mask page cache
 * with a chosen set of pages. The tests cover merging every feature's ranges into one timeline,
 * and progress with no map or with missing pages. They also cover a pointer tracker finding a mask
 * frame, and overlapping tracking spans.
 */
package recognize.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.FrameRecognizerCategoryRange;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.recognize.bean.range.TrackingRecognizerCategoryRange;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.Tracking3DSticker;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.cache.pages.LockedPageCache;
import app.cache.pages.PageCache;
import app.cache.pages.PageSet;
import app.core.common.provider.TimeProvider;
import app.provider.FrameTimeProvider;
import app.recognize.find.PointerTracker;
import recognize.mask.map.BaseRecognizedMap;
import recognize.mask.map.RecognizedMap;
import segment.thing.FindSegThingFrameResult;

@RunWith(RobolectricTestRunner.class)
public class RecognizeTrackTest {

    /**
     * Reads arguments as alternating feature and name pairs; an odd count makes kv[i + 1] run past
     * the end and throw ArrayIndexOutOfBoundsException.
     */
    private static Map<FeatureEnum, String> cats(Object... kv) {
        Map<FeatureEnum, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((FeatureEnum) kv[i], (String) kv[i + 1]);
        }
        return m;
    }

    /**
     * Pairs times[i] with values[i] in a sorted map keyed by start time; values must be at least
     * as long as times.
     */
    private static ICategoryRange range(long[] times, Map<FeatureEnum, String>[] values) {
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> map = new ConcurrentSkipListMap<>();
        for (int i = 0; i < times.length; i++) {
            map.put(times[i], values[i]);
        }
        return new FrameRecognizerCategoryRange("/v.mp4", map);
    }

    private static RecognizeTrack track(final Map<FeatureEnum, ICategoryRange> ranges) {
        return track(ranges, null);
    }

    /** A track of one HUMAN segment at 0 whose mask pages hold the given pages. */
    @SuppressWarnings("unchecked")
    private static RecognizeTrack humanTrackWithPages(Set<Integer> present) {
        // The page cache and its page set use the same id, feature and mask directory as the
        // track; present is handed to the page set as the pages it holds.
        PageCache pages = new PageCache("t", false, FeatureEnum.HUMAN, "/masks");
        pages.pageSet = new PageSet("t", present, FeatureEnum.HUMAN, "/masks", false, 0);
        LockedPageCache entry = new LockedPageCache();
        entry.cache = pages;
        // Uses the same video path as getRecognizePath.
        BaseRecognizedMap map = new BaseRecognizedMap("/v.mp4", 1000);
        // Registers the cache under HUMAN with a null second key.
        map.putEntry(FeatureEnum.HUMAN, null, entry);
        return track(Collections.singletonMap(FeatureEnum.HUMAN,
                range(new long[]{0}, new Map[]{cats(FeatureEnum.HUMAN, "HUMAN")})), map);
    }

    /**
     * Mask time lookups return the in time unchanged, so a query reads the asked time directly,
     * and the setters do nothing, so the track cannot change during a test.
     */
    private static RecognizeTrack track(final Map<FeatureEnum, ICategoryRange> ranges, final RecognizedMap recognizedMap) {
        return new RecognizeTrack() {
            public long getEnd() { return 1000; }
            public long getInPoint() { return 0; }
            public long getOutPoint() { return 1000; }
            public long getDuration() { return 1000; }
            public long getStart() { return 0; }
            public double getSpeed() { return 1; }
            public Clip switchBackNormalClip() { return null; }
            public String getId() { return "t"; }
            public RecognizedMap getRecognizedMap() { return recognizedMap; }
            public void setRecognizedMap(RecognizedMap map) { }
            public boolean isVideo() { return true; }
            public void clearMaskThumbnail(long threshold) { }
            public Map<FeatureEnum, ICategoryRange> getRecognizeCategoryRanges() { return ranges; }
            public FeatureEnum getSelectFeature() { return FeatureEnum.HUMAN; }
            public void setTempSelectFeature(FeatureEnum featureEnum) { }
            public String getRecognizePath() { return "/v.mp4"; }
            public float getHeight() { return 0; }
            public float getWidth() { return 0; }
            public long getSeekMaskTime(long in, long out) { return in; }
            public long getPlayMaskTime(long in, long out) { return in; }
        };
    }

    /** Ranges of all features merge into one timeline; ORIGIN stays only where it is alone. */
    @Test
    @SuppressWarnings("unchecked")
    public void allRangesMergeIntoOneTimeline() {
        Map<FeatureEnum, ICategoryRange> ranges = new LinkedHashMap<>();
        // HUMAN's range is HUMAN from 0 and ORIGIN from 500; CUSTOM's range is cup from 200.
        ranges.put(FeatureEnum.HUMAN, range(new long[]{0, 500},
                new Map[]{cats(FeatureEnum.HUMAN, "HUMAN"), cats(FeatureEnum.ORIGIN, "ORIGIN")}));
        ranges.put(FeatureEnum.CUSTOM, range(new long[]{200}, new Map[]{cats(FeatureEnum.CUSTOM, "cup")}));
        RecognizeTrack track = track(ranges);

        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> all = track.getAllRangesMap();

        // At 0 only HUMAN has begun; at 200 HUMAN still holds and cup starts; at 500 HUMAN's range
        // turns ORIGIN, which is left out because cup is present, leaving cup alone.
        assertEquals(cats(FeatureEnum.HUMAN, "HUMAN"), all.get(0L));
        assertEquals(cats(FeatureEnum.HUMAN, "HUMAN", FeatureEnum.CUSTOM, "cup"), all.get(200L));
        assertEquals(cats(FeatureEnum.CUSTOM, "cup"), all.get(500L));
        // One key per distinct start time across both ranges: 0, 200 and 500.
        assertEquals(3, all.size());
        // 499 lies between keys 200 and 500, so it reads the 200 entry.
        assertEquals(cats(FeatureEnum.HUMAN, "HUMAN", FeatureEnum.CUSTOM, "cup"), track.getAllCategories(499));
        // The source ranges are left as they were.
        assertEquals(cats(FeatureEnum.ORIGIN, "ORIGIN"), ranges.get(FeatureEnum.HUMAN).getCategories(500));
    }

    /** Without a recognized map nothing counts as recognized, and a time before every segment has no categories. */
    @Test
    @SuppressWarnings("unchecked")
    public void trackWithoutMapIsNotFinished() {
        // A single segment starting at 100.
        RecognizeTrack track = track(Collections.singletonMap(FeatureEnum.HUMAN,
                range(new long[]{100}, new Map[]{cats(FeatureEnum.HUMAN, "HUMAN")})));

        assertEquals(0f, track.getRecognizeProgress(), 0f);
        assertFalse(track.isRecognizeFinished());
        // A null recognized map gives no progress, and not even the whole 0 to 1000 span counts as
        // finished.
        assertFalse(track.isRecognizeFinishedInRange(0, 1000));
        // 50 is before the only key, 100, so there is no entry at or below it and the result is
        // null, not an empty map.
        assertNull(track.getAllCategories(50));
    }

    /** A fresh FORCE finder finds the frame of a track whose mask is at the asked time. */
    @Test
    public void freshPointerTrackerFindsTheMaskFrame() {
        // Page 0 is present, the page that time 0 falls in.
        RecognizeTrack track = humanTrackWithPages(Collections.singleton(0));

        // Searches the one track at time 0 in FORCE mode with a newly built tracker.
        List<FindSegThingFrameResult> found = new PointerTracker(FeatureEnum.HUMAN).find(
                Collections.singletonList(track), 0, true, FindSegType.FORCE, null, null, false, null);

        assertNotNull(found);
        assertEquals(1, found.size());
        assertEquals("t", found.get(0).segThingItemId);
        // The frame is reported at the asked time 0, which is also the segment's start.
        assertEquals(0L, found.get(0).segThingFrameTime);
    }

    /** A segment covering a single page counts, so the track is not finished while that page is missing. */
    @Test
    public void singlePageSegmentWithoutItsPageIsNotFinished() {
        // As ServiceInstaller does at the app's start: pages are 33333 µs long.
        TimeProvider.provider.lazyService.value = new FrameTimeProvider();
        // The page set holds no pages at all.
        RecognizeTrack track = humanTrackWithPages(Collections.emptySet());

        // The segment is 1000 long, shorter than one 33333-long page, so it needs exactly that one
        // page; with it absent, progress stays 0.
        assertEquals(0f, track.getRecognizeProgress(), 0f);
        assertFalse(track.isRecognizeFinished());
    }

    /** A tracked span that ends inside a later-starting one merges with it, so frames in both stay tracked. */
    @Test
    public void trackingSpanEndingInsideAnotherMergesWithIt() {
        Tracking3DSticker late = new Tracking3DSticker();
        late.setStartInMaster(100000);
        late.setEndInMaster(400000);
        Tracking3DSticker early = new Tracking3DSticker();
        early.setStartInMaster(0);
        // late covers 100000 to 400000 and early 0 to 200000; they overlap from 100000 to 200000.
        early.setEndInMaster(200000);
        // The spans are passed out of start order, later one first.
        TrackingRecognizerCategoryRange range = new TrackingRecognizerCategoryRange("/v.mp4", Arrays.asList(late, early));

        // 300000 lies past the end of the earlier span but inside the later one, and must still
        // report TRACKING3D.
        assertEquals(cats(FeatureEnum.TRACKING3D, "TRACKING3D"), range.getCategories(300000));
    }
}
