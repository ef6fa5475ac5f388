/*
 * Keeps a FrameRange for each recognized map and track id, showing which frames of that track have
 * complete, imprecise or no recognition results, and keeps those ranges in step with seek-bar
 * events. onSyncInfo and onSegmentUpdated call updateRange for each track. updateRange builds a
 * range through createFrameRange when none is cached or the cached one is outdated;
 * createFrameRange walks the track's time segments and intersects per-feature frame sets with
 * mergeFrameIterators. onFeatureResult and onSegRangeChanged then edit single frames or spans in
 * place. The recognizing flags are cleared at each full refresh, raised by updateRange for
 * unfinished tracks, and cleared again by onFeatureResult once every track has finished.
 */
package app.seek.recognize.track;

import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.SyncInfo;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.recognizer.SegResultRangeChangeListener;
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher;

import app.cache.pages.LockedPageCache;
import app.log.AppLog;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import video.seek.module.BaseSeekModule;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

public class MaskRangeController extends BaseSeekModule<MaskRangeController, RecognizeSeekRenderer, MaskRangeToucher>
        implements SeekEventListener {


    /**
     * The outer key is the recognized map, which tracks can share; the inner key is the track id.
     * Entries are dropped when a clip is removed, when a map's segmentation changes or when a
     * range type becomes UNKNOWN, and updateRange rebuilds them.
     */
    public final Map<RecognizedMap, Map<String, FrameRange>> rangeMaps = new HashMap<>();
    /**
     * The tracks last read from the data source by onSyncInfo; null until the first sync, and
     * onSegmentUpdated checks for that.
     */
    public List<RecognizeTrack> items;
    public String targetId = null;
    /**
     * Raised by updateRange while any track is still recognizing. Lowered at each refresh, and by
     * onFeatureResult once every track has finished. pendingRecognition additionally requires a
     * track that does not use a policy, and isSelecting reports it.
     */
    public boolean recognizing = false;
    public boolean pendingRecognition = false;
    public RecoHelpClickListener listener;
    /**
     * The clip whose selector last moved, and that selector's side. createFrameRange widens this
     * clip's span toward that side and builds the selector variant of FrameRange for it. Both are
     * cleared by onClipChanged.
     */
    public Clip selectedClip;
    public SelectorToucher.SELECTOR selector;

    public MaskRangeController(RecoHelpClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReset() {
        drawer.animateExpand(true);
    }

    @Override
    public void onMessage(String targetId) {
        // Stores the id that getClips looks up and collapses the drawer; onReset expands it again.
        this.targetId = targetId;
        drawer.animateExpand(false);
    }

    /**
     * Only recognize tracks with a non-null selector are handled. The range is rebuilt through
     * createFrameRange, which returns the selector variant because this clip is now selectedClip;
     * once that variant is stored, further moves keep it instead of rebuilding. A newly created
     * inner map only becomes visible through the final put into rangeMaps.
     */
    @Override
    public void onSelectorSizeMoved(Clip clip, SelectorToucher.SELECTOR selector) {
        if (clip instanceof RecognizeTrack && selector != null) {
            this.selectedClip = clip;
            this.selector = selector;


            final RecognizeTrack track = (RecognizeTrack) clip;
            final RecognizedMap map = track.getRecognizedMap();
            if (map == null) {
                return;
            }

            Map<String, FrameRange> maps = rangeMaps.get(map);
            if (maps == null) {
                maps = new HashMap<>();
            }

            FrameRange rangeMap = maps.get(selectedClip.getId());
            if (!(rangeMap instanceof SelectorRangeToucher)) {
                maps.put(selectedClip.getId(), createFrameRange(track, map));
            }

            rangeMaps.put(map, maps);
        }
    }

    /**
     * UNKNOWN drops the track's cached range and then refreshes everything, which rebuilds the
     * range from its segments. Any other type refreshes first, so a range exists if updateRange
     * would build one, and then paints the given span onto it.
     */
    @Override
    public void onSegRangeChanged(RecognizeTrack track, int startFrameIndex, int endFrameIndex, SegResultRangeChangeListener.RangeType rangeType) {
        if (track == null) {
            return;
        }

        RecognizedMap map = track.getRecognizedMap();
        if (map == null) {
            return;
        }

        if (rangeType == SegResultRangeChangeListener.RangeType.UNKNOWN) {
            Map<String, FrameRange> frameRangeMap = rangeMaps.get(map);
            if (frameRangeMap != null) {
                frameRangeMap.remove(track.getId());
            }

            onSyncInfo(null);
        } else {
            onSyncInfo(null);

            Map<String, FrameRange> frameRangeMap = rangeMaps.get(map);
            if (frameRangeMap == null) {
                return;
            }

            FrameRange frameRange = frameRangeMap.get(track.getId());
            if (frameRange == null) {
                return;
            }

            if (frameRange.isEmpty) {
                return;
            }

            // ordinal 0 fills the complete mask, 1 the imprecise mask, any other the overlay mask
            if (frameRange.isVideo) {
                // Incoming indices are absolute; subtracting the range start turns them into strip
                // offsets. For example, a range starting at frame 30 turns 35..40 into 5..10. Each
                // type sets its own strip over the span and clears the other two.
                startFrameIndex -= frameRange.startFrameIndex;
                endFrameIndex -= frameRange.startFrameIndex;

                switch (rangeType.ordinal()) {
                    case 0:
                        if (frameRange.completeMask != null) {
                            frameRange.completeMask.fillRange(startFrameIndex, endFrameIndex, 0xFF000000);
                        }

                        if (frameRange.impreciseMask != null) {
                            frameRange.impreciseMask.fillRange(startFrameIndex, endFrameIndex, 0x00000000);
                        }

                        if (frameRange.overlayMask == null) {
                            return;
                        }

                        frameRange.overlayMask.fillRange(startFrameIndex, endFrameIndex, 0x00000000);
                        return;
                    case 1:
                        if (frameRange.completeMask != null) {
                            frameRange.completeMask.fillRange(startFrameIndex, endFrameIndex, 0x00000000);
                        }

                        if (frameRange.impreciseMask != null) {
                            frameRange.impreciseMask.fillRange(startFrameIndex, endFrameIndex, 0xFF000000);
                        }

                        if (frameRange.overlayMask == null) {
                            return;
                        }

                        frameRange.overlayMask.fillRange(startFrameIndex, endFrameIndex, 0x00000000);
                        return;
                    default:
                        if (frameRange.completeMask != null) {
                            frameRange.completeMask.fillRange(startFrameIndex, endFrameIndex, 0x00000000);
                        }

                        if (frameRange.impreciseMask != null) {
                            frameRange.impreciseMask.fillRange(startFrameIndex, endFrameIndex, 0x00000000);
                        }

                        if (frameRange.overlayMask == null) {
                            return;
                        }

                        frameRange.overlayMask.fillRange(startFrameIndex, endFrameIndex, 0xFF000000);
                        return;
                }
            } else {
                // A non-video range has one pixel, so the span is ignored and pixel 0 is set the
                // same way.
                switch (rangeType.ordinal()) {
                    case 0:
                        if (frameRange.completeMask != null) {
                            frameRange.completeMask.setColorAt(0, 0xFF000000);
                        }

                        if (frameRange.impreciseMask != null) {
                            frameRange.impreciseMask.setColorAt(0, 0x00000000);
                        }

                        if (frameRange.overlayMask == null) {
                            return;
                        }

                        frameRange.overlayMask.setColorAt(0, 0x00000000);
                        return;
                    case 1:
                        if (frameRange.completeMask != null) {
                            frameRange.completeMask.setColorAt(0, 0x00000000);
                        }

                        if (frameRange.impreciseMask != null) {
                            frameRange.impreciseMask.setColorAt(0, 0xFF000000);
                        }

                        if (frameRange.overlayMask == null) {
                            return;
                        }

                        frameRange.overlayMask.setColorAt(0, 0x00000000);
                        return;
                    default:
                        if (frameRange.completeMask != null) {
                            frameRange.completeMask.setColorAt(0, 0x00000000);
                        }

                        if (frameRange.impreciseMask != null) {
                            frameRange.impreciseMask.setColorAt(0, 0x00000000);
                        }

                        if (frameRange.overlayMask == null) {
                            return;
                        }

                        frameRange.overlayMask.setColorAt(0, 0xFF000000);
                        return;
                }
            }
        }
    }

    /**
     * Marks one frame when a feature result arrives, for every track that shares this map and has
     * a cached range. The track's segments are walked in start-time order, each clamped to the
     * track's start and end. The first segment that covers frameIndex and lists this feature
     * decides the mark. Afterwards, while the drawer is collapsed, the method checks whether
     * recognition has finished for all tracks.
     */
    @Override
    public void onFeatureResult(RecognizedMap map, int frameIndex, FeatureEnum feature
            , String valueString, boolean progressive) {

        AppLog.debug("notifyRecognizeFinish", "notifyRecognizeFinish frameIndex:" +
                frameIndex + "   featureEnum:" + feature + " completed:" + !progressive);

        //根据featureKey过滤出对应的某个对象
        Map<String, FrameRange> frameRangeMap = rangeMaps.get(map);

        if (frameRangeMap != null) {
            for (RecognizeTrack recognizeTrack : dataSource.getRecognizeTracks()) {
                //此处只通过 RecognizedMap 找到对应的项
                if (recognizeTrack.getRecognizedMap() == map) {
                    HashMap<FeatureEnum, Pair<TreeSet<Integer>, TreeSet<Integer>>> cacheFrames = new HashMap<>();

                    FrameRange frameRange = frameRangeMap.get(recognizeTrack.getId());
                    if (frameRange == null) {
                        continue;
                    }

                    ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> allRangesMap = recognizeTrack.getAllRangesMap();
                    final long startPosition = recognizeTrack.getStart();
                    final long endPosition = recognizeTrack.getEnd();

                    for (Map.Entry<Long, Map<FeatureEnum, String>> entry : allRangesMap.entrySet()) {
                        long rangeStartTime = entry.getKey();
                        // A segment ends where the next one starts; the last one runs to the track
                        // end.
                        Long rangeEndTime = allRangesMap.higherKey(entry.getKey());
                        if (rangeEndTime == null) {
                            rangeEndTime = endPosition;
                        }

                        if (startPosition > rangeEndTime) {
                            continue;
                        }

                        rangeStartTime = Math.max(startPosition, rangeStartTime);
                        rangeEndTime = Math.min(endPosition, rangeEndTime);
                        // Segments are sorted by start, so once one starts after the frame no
                        // later one can cover it. For frame 10, a segment starting at 400000 gives
                        // 400000/33333 = 12 > 10, and the walk stops.
                        if (rangeStartTime / 33333L > frameIndex) {
                            break;
                        }

                        if (rangeEndTime / 33333L >= frameIndex) {
                            Map<FeatureEnum, String> featureMap = entry.getValue();
                            if (featureMap.containsKey(feature)) {
                                if (featureMap.size() == 1) {

                                    //注意,只包含自己时，只用判断progress,如果true的情况就变为progress，否则就是comolete
                                    frameRange.markFrame(frameIndex, progressive);
                                } else {
                                    // With other features present, each of them is checked against
                                    // its frame sets, where first holds all pages and second the
                                    // stored pages. If any feature has the frame in neither set,
                                    // the frame is left unmarked. Features with no cache entry are
                                    // skipped.
                                    boolean foundInFocus = false;
                                    boolean exceptionFound = false;

                                    for (Map.Entry<FeatureEnum, String> featureEntry : featureMap.entrySet()) {
                                        //此处已经包含自己，遍历下一个
                                        if (featureEntry.getKey() == feature) {
                                            continue;
                                        }

                                        Pair<TreeSet<Integer>, TreeSet<Integer>> framePair =
                                                getFrameSets(featureEntry.getKey(), featureEntry.getValue(), map, cacheFrames);
                                        if (framePair != null) {
                                            boolean selectedFrame = framePair.first.contains(frameIndex);
                                            boolean focusFrame = framePair.second.contains(frameIndex);
                                            if (selectedFrame) {
                                                foundInFocus = true;
                                            }
                                            if (!(selectedFrame || focusFrame)) {
                                                exceptionFound = true;
                                            }
                                        }
                                    }

                                    // A progressive result marks the frame imprecise. A final
                                    // result marks it imprecise if some other feature has it among
                                    // all its pages, and complete otherwise.
                                    if (!exceptionFound) {
                                        if (progressive) {
                                            //注意,除自己之外包含不是Origin，只用判断progress,如果true的情况就变为progress，否则就是comolete
                                            frameRange.markFrame(frameIndex, true);
                                        } else {
                                            frameRange.markFrame(frameIndex, foundInFocus);
                                        }
                                    }
                                }

                                // Only the first matching segment counts, even when later segments
                                // also cover the frame.
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (!this.drawer.expanded) {
            // The flags are read and reset through the drawer's presenter, not through this
            // instance's fields directly.
            MaskRangeController presenter = this.drawer.presenter;

            // only a running recognition whose tracks have all finished counts as finished
            boolean isRangesFinished = false;
            if (presenter.recognizing) {
                isRangesFinished = true;
                for (RecognizeTrack track : presenter.items) {
                    if (!track.isRecognizeFinished()) {
                        isRangesFinished = false;
                        break;
                    }
                }
            }

            if (isRangesFinished) {

                presenter.recognizing = false;
                presenter.pendingRecognition = false;
                // On finish both flags are cleared, the completion animation runs and the seek
                // view is redrawn.
                this.drawer.drawer2.animateComplete(null);
                this.drawer.seekView.invalidateForAnim();
            }
        }
    }

    /**
     * Returns a pair for one feature value. first is every page of the map's cache entry and
     * second is its stored pages, each copied into a new TreeSet. A pair already present in
     * cacheFrames is returned unchanged. Returns null when the map has no entry for the feature
     * and value.
     */
    public final Pair<TreeSet<Integer>, TreeSet<Integer>> getFrameSets(FeatureEnum feature
            , String valueString, RecognizedMap map, @NonNull Map<FeatureEnum
                    , Pair<TreeSet<Integer>, TreeSet<Integer>>> cacheFrames) {

        Pair<TreeSet<Integer>, TreeSet<Integer>> maskTrackFrames = cacheFrames.get(feature);
        if (maskTrackFrames == null) {
            LockedPageCache cache = map.getEntry(feature, valueString);
            if (cache != null) {
                TreeSet<Integer> selectedFrames = new TreeSet(cache.getStoredPages());
                Set allPages = cache.getAllPages();
                TreeSet<Integer> overFrames = new TreeSet<Integer>(allPages);
                maskTrackFrames = new Pair<>(
                        overFrames
                        , selectedFrames);
            }
        }

        return maskTrackFrames;
    }

    @Override
    public boolean isSelecting() {
        return pendingRecognition;
    }

    @Override
    public void onClipChanged(Clip clip) {
        selectedClip = null;
        selector = null;
    }

    /**
     * Drops every range built from this map, so the next updateRange rebuilds them from fresh
     * frame sets.
     */
    @Override
    public void onFeatureSegChanged(RecognizedMap map) {
        if (map == null) {
            return;
        }

        rangeMaps.remove(map);
    }

    /**
     * Clears both flags, then refreshes the updated track first and every other known track after
     * it; updateRange raises the flags again for any track still recognizing. When items is null,
     * only the given track is refreshed.
     */
    @Override
    public void onSegmentUpdated(RecognizeTrack subTrack) {
        recognizing = false;
        pendingRecognition = false;

        updateRange(subTrack);
        if (items != null) {
            for (RecognizeTrack track : items) {
                if (track != subTrack) {
                    updateRange(track);
                }
            }
        }
    }

    /**
     * Reloads the track list from the data source and refreshes each track's range. The syncInfo
     * argument is not read, which is why onSegRangeChanged can pass null just to force a refresh.
     */
    @MainThread
    @Override
    public void onSyncInfo(SyncInfo syncInfo) {
        recognizing = false;
        pendingRecognition = false;

        items = dataSource.getRecognizeTracks();
        for (int i = 0; i < items.size(); i += 1) {
            RecognizeTrack subTrack = items.get(i);
            updateRange(subTrack);
        }
    }

    /**
     * For a clip that is not a recognize track, every map is searched for a range under the clip's
     * id, and the first one found is removed. Returning right after the removal keeps the loop
     * from advancing an iterator over the map it just changed. For a recognize track, its range
     * under its own map is removed, so the next refresh rebuilds it.
     */
    @Override
    public void onClipSelected(Clip clip) {
        //将删除的数据干掉
        if (!(clip instanceof RecognizeTrack)) {
            //此时有可能删除了，直接搜索返回
            for (Map.Entry<RecognizedMap, Map<String, FrameRange>> rangeMapEntry : rangeMaps.entrySet()) {
                Map<String, FrameRange> frameRangeMap = rangeMapEntry.getValue();

                for (Map.Entry<String, FrameRange> frameRangeEntry : frameRangeMap.entrySet()) {
                    if (clip.getId().equals(frameRangeEntry.getKey())) {
                        frameRangeMap.remove(frameRangeEntry.getKey());
                        return;
                    }
                }
            }
            return;
        }

        final RecognizedMap map = ((RecognizeTrack) clip).getRecognizedMap();
        if (map == null) {
            return;
        }

        Map<String, FrameRange> frameRangeMap = rangeMaps.get(map);
        if (frameRangeMap != null) {
            frameRangeMap.remove(clip.getId());
        }
    }

    /**
     * Segments are walked in start-time order, and each ends at the next start or at the span end.
     * The first segment reaching the span start either returns null, when it begins after
     * endPosition, or moves startPosition to its own start. The walk stops at the first segment
     * beginning after endPosition. Segments that list ORIGIN add no frames. The selected clip gets
     * the selector variant of the range.
     */
    public final FrameRange createFrameRange(RecognizeTrack subTrack, RecognizedMap map) {
        LinkedList<Integer> impreciseFrameList = new LinkedList<>();//非complete在前面,一共两个线段，需要合并
        LinkedList<Integer> completeFrameList = new LinkedList<>();

        HashMap<FeatureEnum, Pair<TreeSet<Integer>, TreeSet<Integer>>> cacheFrames = new HashMap<>();
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> allRangesMap = subTrack.getAllRangesMap();

        long startPosition = subTrack.getStart();
        long endPosition = subTrack.getEnd();
        // For the selected clip the span is widened toward the selector's side. The left selector
        // starts it at 0, and the right selector ends it at the attached item's limited duration.
        if (subTrack == selectedClip) {
            if (selector == SelectorToucher.SELECTOR.LEFT) {
                startPosition = 0;
            } else if (selector == SelectorToucher.SELECTOR.RIGHT) {
                endPosition = selectedClip.getAttachItem().getLimitedDuration();
            }
        }
        boolean isFirstRangeFound = true;
        for (Map.Entry<Long, Map<FeatureEnum, String>> entry : allRangesMap.entrySet()) {
            long rangeStartTime = entry.getKey();
            Long rangeEndTime = allRangesMap.higherKey(entry.getKey());

            if (rangeEndTime == null) {
                rangeEndTime = endPosition;
            }

            if (startPosition > rangeEndTime) {
                continue;
            }

            if (isFirstRangeFound) {
                if (endPosition < rangeStartTime) {
                    return null; //右去必定不在首个中
                } else {
                    // Both values move to the later of the two starts. A track starting at 500000
                    // inside a segment starting at 300000 begins at 500000, while a track starting
                    // at 100000, before a segment at 300000, begins at 300000.
                    startPosition = rangeStartTime = Math.max(startPosition, rangeStartTime);
                    isFirstRangeFound = false;
                }
            }

            if (endPosition < rangeStartTime) {
                break;
            }

            rangeEndTime = Math.min(endPosition, rangeEndTime);
            Map<FeatureEnum, String> featureMap = entry.getValue();
            if (!featureMap.containsKey(FeatureEnum.ORIGIN)) {
                LinkedList<Iterator<Integer>> featuresCompleteIteratorList = new LinkedList();
                LinkedList<Iterator<Integer>> featuresImpreciseIteratorList = new LinkedList<>();

                for (Map.Entry<FeatureEnum, String> featureEntry : featureMap.entrySet()) {
                    Pair<TreeSet<Integer>, TreeSet<Integer>> framePair =
                            getFrameSets(featureEntry.getKey(), featureEntry.getValue(), map, cacheFrames);
                    if (framePair != null) {
                        // Each feature contributes frames in [from, to); non-video tracks use the
                        // single frame 0. second gives the complete candidates, and first together
                        // with those same frames gives the imprecise candidates.
                        int fromFrameIndex = 0;
                        if (subTrack.isVideo()) {
                            fromFrameIndex = (int) (rangeStartTime / 33333L);
                        }

                        int toFrameIndex = 1;
                        if (subTrack.isVideo()) {
                            toFrameIndex = (int) (rangeEndTime / 33333L);
                        }

                        SortedSet<Integer> focusFrames = framePair.second.subSet(fromFrameIndex, true, toFrameIndex, false);
                        featuresCompleteIteratorList.add(focusFrames.iterator());

                        SortedSet<Integer> selectedFrames = framePair.first.subSet(fromFrameIndex, true, toFrameIndex, false);
                        selectedFrames.addAll(focusFrames);
                        featuresImpreciseIteratorList.add(selectedFrames.iterator());
                    }
                }

                // Intersecting across features keeps only frames that every feature agrees on.
                // Take stored pages {3,4} and {4,5} and all pages {3,4,5,6} and {4,5,6}. Complete
                // is [4], and imprecise is [4,5,6] minus [4], which is [5,6].
                List<Integer> focusFrames = mergeFrameIterators(featuresCompleteIteratorList);
                List<Integer> selectedFrames = mergeFrameIterators(featuresImpreciseIteratorList);

                selectedFrames.removeAll(focusFrames);
                completeFrameList.addAll(focusFrames);
                impreciseFrameList.addAll(selectedFrames);
            }
        }

        return subTrack == selectedClip ?
                new SelectorRangeToucher(selectedClip, selector
                        , subTrack.isVideo(), startPosition, endPosition
                        , impreciseFrameList, completeFrameList) :
                new FrameRange(subTrack.isVideo(), startPosition, endPosition
                        , impreciseFrameList, completeFrameList);
    }

    /**
     * Falls back in order: the data source's selected clips, then the clip matching targetId as a
     * one-item list, then all clips.
     */
    public List<Clip> getClips() {
        List<Clip> clips = dataSource.getSelectedClips();
        if (clips != null) {
            return clips;
        }

        Clip clip = dataSource.findClip(targetId);
        if (clip != null) {
            return Collections.singletonList(clip);
        }

        return dataSource.getAllClips();
    }

    /**
     * Intersects sorted frame iterators: keeps the frames present in every iterator.
     */
    public final List<Integer> mergeFrameIterators(@NonNull LinkedList<Iterator<Integer>> iterators) {
        // Walks the iterators round-robin, holding the current candidate in lastValue and the
        // iterator that produced it in lastIterator. Every other iterator skips values below the
        // candidate, and a larger value becomes the new candidate. When the turn returns to
        // lastIterator with the candidate unchanged, every iterator has matched it, so it is added
        // and lastIterator moves on. Inputs must be ascending and not below -1.
        int lastValue = -1;
        Iterator<Integer> lastIterator = null;

        LinkedList<Integer> result = new LinkedList<>();
        try {
            Iterator<Iterator<Integer>> iterator = iterators.iterator();
            Iterator<Integer> it = iterator.next();

            // The first exhausted iterator ends the loop through NoSuchElementException, as does
            // an empty list. For [3,4] and [4,5], the candidate goes 3 then 4, the first iterator
            // reaches 4, the second's turn adds 4, and then the first runs out, giving [4].
            while (true) {
                if (it == lastIterator) {
                    result.add(lastValue);

                    lastValue = it.next();
                } else {
                    int fetchedValue;
                    do {
                        fetchedValue = it.next();
                    } while (fetchedValue < lastValue);

                    if (fetchedValue > lastValue) {
                        lastValue = fetchedValue;
                        lastIterator = it;
                    }
                }

                if (!iterator.hasNext()) {
                    iterator = iterators.iterator();
                }

                it = iterator.next();
            }
        } catch (NoSuchElementException e) {
        }

        return result;
    }

    /**
     * Skipped without touching the flags are tracks whose selected feature is CHROMA or ORIGIN
     * with no other mask type, tracks without a map, and tracks shorter than 33333.
     */
    public final void updateRange(RecognizeTrack subTrack) {

        if ((subTrack.getSelectFeature() == FeatureEnum.CHROMA
                || subTrack.getSelectFeature() == FeatureEnum.ORIGIN)
                && !subTrack.hasOtherTypeExcludeMask()) {
            return;
        }

        RecognizedMap map = subTrack.getRecognizedMap();
        if (map == null) {
            return;
        }

        String subTrackId = subTrack.getId();
        long subTrackStart = subTrack.getStart();
        long subTrackEnd = subTrack.getEnd();
        if (subTrackEnd - subTrackStart < 33333L) {
            return;
        }

        Map<String, FrameRange> trackMap = rangeMaps.get(map);
        FrameRange cachedRange = null;
        if (trackMap == null) {
            trackMap = new HashMap<>();
        } else {
            cachedRange = trackMap.get(subTrackId);
            // Reuse requires a plain FrameRange whose video frame indices still match the track. A
            // cached start index of 3 against a track start of 200000 (200000/33333 = 6) forces a
            // rebuild. A non-video cached range is kept whatever the track's position.
            if (cachedRange != null) {
                // an outdated range is rebuilt, except for the clip whose selector is being moved
                if (subTrack != selectedClip
                        && (cachedRange instanceof SelectorRangeToucher
                        || cachedRange.isVideo
                        && (cachedRange.startFrameIndex != (int) (subTrackStart / 33333L)
                        || cachedRange.endFrameIndex != (int) (subTrackEnd / 33333L)))) {
                    cachedRange = null;
                }
            }
        }

        if (cachedRange == null) {
            trackMap.put(subTrackId, createFrameRange(subTrack, map));
        }

        // Storing the inner map back is what registers a map that was just created above.
        rangeMaps.put(map, trackMap);

        // check recognizing
        if (!subTrack.isRecognizeFinished()) {
            // The flags are only raised here; onSyncInfo, onSegmentUpdated and onFeatureResult
            // lower them.
            recognizing = true;

            if (!subTrack.usePolicy()) {
                pendingRecognition = true;
            }
        }
    }
}
