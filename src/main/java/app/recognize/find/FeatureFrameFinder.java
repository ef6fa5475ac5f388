/*
 * Picks a single mask frame of the feature that the page cache does not yet hold and returns it in
 * a one-element list, or returns null. The search runs in three passes, and the first frame found
 * ends it. The first pass looks at tracks visible at roundTime plus the monitor's delay,
 * preferring a track never hit, then the one hit longest ago. The second steps through later
 * feature ranges one mask frame at a time. The third scans every frame of every feature range.
 * hitTimes and mMonitor are assigned from outside; a null hitTimes makes find return null at once.
 */
package app.recognize.find;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.video.util.VideoUtils;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import app.reco.attach.SegResource;
import app.recognize.frame2.FrameInfo;
import segment.thing.FindSegThingFrameResult;
import app.find.thing.FindThingProcessor;
import recognize.stats.RecoMetrics;
import app.log.AppLog;
import app.util.store.Flags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Finds a frame of the indicated feature whose mask page is not cached yet,
 * looking ahead of the round time by the monitor's delay.
 */
public final class FeatureFrameFinder implements FindThingProcessor {

    public final FeatureEnum featureEnum;
    public final String className;
    /**
     * Supplies the look-ahead delay, which find multiplies by 1000, and is told of each pick made
     * by the first pass.
     */
    public RecoMetrics mMonitor;
    /**
     * Last hit time per track; it is only read here, and when it is null find does nothing.
     */
    public Map<RecognizeTrack, Long> hitTimes;

    public FeatureFrameFinder(FeatureEnum mFeatureEnum) {
        featureEnum = mFeatureEnum;
        className = FeatureFrameFinder.class.getSimpleName();
    }

    @Override
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> itemVlogList,
                                              long roundTime,
                                              boolean isPrecise,
                                              FindSegType findSegType,
                                              Set<String> customIndicateLabel,
                                              Object extra, boolean forceAdd, String currEffectId) {
        AppLog.debug("findFrame", FeatureFrameFinder.class.getSimpleName());
        if (hitTimes == null) {
            return null;
        }
        // The delay is scaled by 1000 before it is added to roundTime; for example, a total delay
        // of 200 moves the search point 200000 ahead.
        long delay = mMonitor.getTotalDelay() * 1000;
        boolean isDebug = Flags.ENABLED;
        long searchTime = roundTime + delay;
        // items holds tracks visible at searchTime, itemRange holds tracks with a feature range
        // not yet ended at searchTime, and allItems holds every input track for the last pass.
        ArrayList<RecognizeTrack> items = new ArrayList<>();
        ArrayList<RecognizeTrack> itemRange = new ArrayList<>();
        ArrayList<RecognizeTrack> allItems = new ArrayList<>();
        boolean isHit = false;


        for (RecognizeTrack item : itemVlogList) {
            allItems.add(item);
            // Ranges are keyed by internal start time, and each one runs to the next key, or to
            // the track duration for the last range.
            ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> map = item.getRecognizeCategoryRange(featureEnum).getRangesMap();
            boolean itemHit = false;
            boolean rangeHit = false;
            for (Map.Entry<Long, Map<FeatureEnum, String>> entry : map.entrySet()) {
                // This pass also accepts ORIGIN ranges, while isVisibleAt and the final pass
                // accept only the feature's own key.
                if (!entry.getValue().containsKey(featureEnum) && !entry.getValue().containsKey(FeatureEnum.ORIGIN)) {
                    continue;
                }
                long internalStart = entry.getKey();
                Long higherKey = map.higherKey(internalStart);
                long internalEnd = higherKey != null ? higherKey : item.getDuration();
                // Ranges are clipped to the trimmed start and end; a range lying wholly outside
                // the trim gives end < start and is skipped.
                internalStart = Math.max(item.getStart(), internalStart);
                internalEnd = Math.min(item.getEnd(), internalEnd);
                if (internalEnd < internalStart) {
                    continue;
                }
                // Maps internal time to the timeline as inPoint + (internal - trimStart) / speed.
                // With inPoint 1000000, trim start 500000, range start 700000 and speed 2, start
                // is 1100000, and a 400000-long range spans 200000 on the timeline.
                long start = Math.round(item.getInPoint() + ((internalStart - item.getStart()) / item.getSpeed()));
                long end = Math.round(start + ((internalEnd - internalStart) / item.getSpeed()));
                if (!itemHit && (roundTime <= end && roundTime >= start)) {
                    itemHit = true;
                }
                // The first range not ended before searchTime decides. If it covers searchTime,
                // the track joins both items and itemRange. If it starts later, the track joins
                // itemRange only when an earlier range reached roundTime; otherwise the loop stops
                // without adding it.
                if (searchTime <= end) {
                    if (searchTime >= start) {
                        items.add(item);
                    } else if (!rangeHit) {
                        break;
                    }
                    itemRange.add(item);
                    break;
                }
                // Reached only when the range ends before searchTime, so rangeHit means some range
                // overlaps the span from roundTime up to searchTime.
                if (roundTime <= end) {
                    rangeHit = true;
                }
            }
            if (!isHit) {
                isHit = itemHit;
            }
        }


        // stamp holds a mask frame index, not a time; shortLastTime tracks the oldest hit time
        // seen so far.
        long stamp = -1;
        RecognizeTrack shortAgoItem = null;
        long shortLastTime = Long.MAX_VALUE;
        for (RecognizeTrack item : items) {
            RecognizedMap recognizedMap = item.getRecognizedMap();
            if (recognizedMap == null) {
                continue;
            }
            // these features can not be looked up without a category
            int ordinal = featureEnum.ordinal();
            if (ordinal == 2) {
                throw new IllegalArgumentException("throma has no maskMap");
            }
            if (ordinal == 4) {
                throw new IllegalArgumentException("need category.dont use this api");
            }
            LockedPageCache pageCache = recognizedMap.getEntry(featureEnum, null);
            if (pageCache == null) {
                continue;
            }
            // Converts the timeline time back to an internal frame as (speed * (time - inPoint) +
            // trimStart) / 33333. With speed 2, inPoint 1000000, trim start 500000 and searchTime
            // 1100000, this gives 700000 and frame 21.
            double innerTime = searchTime - item.getInPoint();
            // 33333 is the duration of one mask frame
            int frameIndex = (int) (Math.round(item.getSpeed() * innerTime + item.getStart()) / 33333L);
            boolean contrainCover = pageCache.containsPage(frameIndex, true);
            if (!contrainCover) {
                Long lastTime = hitTimes.get(item);
                // A track with no recorded hit wins at once and ends the first pass.
                if (lastTime == null) {
                    stamp = frameIndex;
                    shortAgoItem = item;
                    break;
                }
                // Among tracks already hit, a later track replaces the pick only if it was hit
                // earlier than the current pick.
                if (lastTime < shortLastTime) {
                    long agoTime = (searchTime - lastTime);
                    // If more than half the delay has passed since the last hit, the frame at
                    // searchTime is used. Otherwise the frame at lastTime plus half the delay is
                    // tried, and only if the feature is visible then and that page is missing. For
                    // example, with a delay of 200000, a hit at 1000000 and searchTime 1050000,
                    // 50000 is not over 100000, so the frame at 1100000 is checked.
                    if (agoTime > (delay / 2)) {
                        // no need take account on wait.
                        shortLastTime = lastTime;
                        stamp = frameIndex;
                    } else {
                        long usefulTime = lastTime + (delay / 2);
                        if (isVisibleAt(usefulTime, item)) {
                            double innerUsefulTime = usefulTime - item.getInPoint();
                            int probably_delay_Index = (int) (Math.round(item.getSpeed() * innerUsefulTime + item.getStart()) / 33333L);
                            boolean probably_delay_contain = pageCache.containsPage(probably_delay_Index, true);
                            if (!probably_delay_contain) {
                                shortLastTime = lastTime;
                                stamp = probably_delay_Index;
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                    shortAgoItem = item;
                }
            }
        }

        FindSegThingFrameResult result = null;

        if (shortAgoItem != null) {
            SegResource segResource = VideoUtils.buildRecognizeMediaInfo(shortAgoItem);
            String id = shortAgoItem.getId();
            FrameInfo frameInfo = new FrameInfo(0, false, 3);
            Set<String> labelSet = VideoUtils.buildLabelSet(FeatureFrameFinder.this, findSegType, customIndicateLabel);
            // The frame index is scaled back by 33333 to a frame-aligned internal time, and the
            // feature's own name serves as the category.
            result = new FindSegThingFrameResult(segResource,
                    stamp * 33333L,
                    id, featureEnum, featureEnum.name(),
                    frameInfo, findSegType, labelSet,
                    forceAdd);
        }

        if (result != null) {
            FindSegThingFrameResult finalResult = result;
            // Only picks from the first pass are reported to the monitor, together with the round
            // time and the chosen frame time.
            mMonitor.onRecoStart(finalResult.segResource.resPath, roundTime, result.segThingFrameTime);
            isDebug = Flags.ENABLED;
            return Arrays.asList(new FindSegThingFrameResult[]{result});
        }

        long extraDelay = 0;

        // Being a do-while, the loop runs at least once, so a zero delay still probes one frame.
        // Probes start one mask frame past searchTime and advance a frame per round until
        // extraDelay reaches delay; a delay of 100000 probes at offsets 33333, 66666, 99999 and
        // 133332. The first itemRange track visible at the probe with a missing page wins.
        do {
            extraDelay += 33333L;
            long delayTime = searchTime + extraDelay;
            for (RecognizeTrack recognizeTrack : itemRange) {
                RecognizedMap recognizedMap = recognizeTrack.getRecognizedMap();
                if (recognizedMap == null) continue;
                int ordinal = featureEnum.ordinal();
                if (ordinal == 2) {
                    throw new IllegalArgumentException("throma has no maskMap");
                }
                if (ordinal == 4) {
                    throw new IllegalArgumentException("need category.dont use this api");
                }
                LockedPageCache pageCache = recognizedMap.getEntry(featureEnum, null);
                if (pageCache == null) continue;
                if (!isVisibleAt(delayTime, recognizeTrack)) {
                    continue;
                }
                double time = delayTime - recognizeTrack.getInPoint();
                int frameIndex = (int) (Math.round(recognizeTrack.getSpeed() * time + recognizeTrack.getStart()) / 33333L);
                boolean contrainCover = pageCache.containsPage(frameIndex, true);
                if (!contrainCover) {
                    isDebug = Flags.ENABLED;
                    return Arrays.asList(new FindSegThingFrameResult[]{new FindSegThingFrameResult(
                            VideoUtils.buildRecognizeMediaInfo(recognizeTrack),
                            frameIndex * 33333L,
                            recognizeTrack.getId(), featureEnum, featureEnum.name(),
                            new FrameInfo(0, false, 3),
                            findSegType, VideoUtils.buildLabelSet(FeatureFrameFinder.this, findSegType, customIndicateLabel),
                            forceAdd)});
                }
            }
        } while (extraDelay < delay);


        // This is the last resort. It walks every mask frame of each range that carries the
        // feature's own key, in input order, and the first missing page wins. Range keys are
        // internal times, so they are divided by 33333 directly, with no in-point or speed
        // conversion.
        for (RecognizeTrack item : allItems) {
            RecognizedMap recognizedMap = item.getRecognizedMap();
            if (recognizedMap == null) continue;
            int ordinal = featureEnum.ordinal();
            if (ordinal == 2) {
                throw new IllegalArgumentException("throma has no maskMap");
            }
            if (ordinal == 4) {
                throw new IllegalArgumentException("need category.dont use this api");
            }
            LockedPageCache pageCache = recognizedMap.getEntry(featureEnum, null);
            if (pageCache == null) continue;
            ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> map = item.getRecognizeCategoryRange(featureEnum).getRangesMap();
            for (Map.Entry<Long, Map<FeatureEnum, String>> entry : map.entrySet()) {
                if (entry.getValue().containsKey(featureEnum)) {
                    long internalStart = entry.getKey();
                    Long higherKey = map.higherKey(internalStart);
                    long internalEnd = higherKey != null ? higherKey : item.getDuration();
                    internalStart = Math.max(item.getStart(), internalStart);
                    internalEnd = Math.min(item.getEnd(), internalEnd);
                    if (internalEnd < internalStart) {
                        continue;
                    }
                    // endTime is inclusive, so a range ending at 100000 still checks frame 3
                    // (99999).
                    int startTime = (int) (internalStart / 33333L);
                    int endTime = (int) (internalEnd / 33333L);
                    for (int i = startTime; i <= endTime; i++) {
                        boolean contrainCover = pageCache.containsPage(i, true);
                        if (!contrainCover) {
                            isDebug = Flags.ENABLED;
                            return Arrays.asList(new FindSegThingFrameResult[]{new FindSegThingFrameResult(
                                    VideoUtils.buildRecognizeMediaInfo(item),
                                    i * 33333L,
                                    item.getId(), featureEnum, featureEnum.name(),
                                    new FrameInfo(0, false, 3),
                                    findSegType, VideoUtils.buildLabelSet(FeatureFrameFinder.this, findSegType, customIndicateLabel),
                                    forceAdd)});
                        }
                    }
                }
            }
        }

        // Returns null rather than an empty list when no missing frame is found in any pass.
        return null;

    }

    /**
     * Whether the feature is shown at the given time, considering in point, trim range and speed.
     */
    public final boolean isVisibleAt(long roundTime, RecognizeTrack recognizeTrack) {
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> map = recognizeTrack.getRecognizeCategoryRange(featureEnum).getRangesMap();

        // Only the first feature range not ended before roundTime is tested. A roundTime that
        // falls in the gap before a later range gives false instead of searching further, and
        // ORIGIN-only entries never count.
        for (Map.Entry<Long, Map<FeatureEnum, String>> entry : map.entrySet()) {
            if (!entry.getValue().containsKey(featureEnum)) {
                continue;
            }
            long internalStart = entry.getKey();
            Long higherKey = map.higherKey(internalStart);
            long internalEnd = higherKey != null ? higherKey : recognizeTrack.getDuration();
            internalStart = Math.max(recognizeTrack.getStart(), internalStart);
            internalEnd = Math.min(recognizeTrack.getEnd(), internalEnd);
            if (internalEnd < internalStart) {
                continue;
            }
            long start = Math.round(recognizeTrack.getInPoint() + ((internalStart - recognizeTrack.getStart()) / recognizeTrack.getSpeed()));
            long end = Math.round(start + ((internalEnd - internalStart) / recognizeTrack.getSpeed()));
            if (roundTime > end) {
                continue;
            }
            return roundTime >= start;
        }

        return false;
    }

}
