/*
 * Picks, for one feature type, a frame where recognized tracks carry that feature, and wraps it in
 * a single FORCE frame result. On its first call, find sorts the tracks by whether runTime falls
 * within each track's in and out points. It then asks resolveFrame for a frame, trying in-range
 * tracks first and the others only if none succeeds. resolveFrame tries the mapped frame, then
 * clipped range endpoints, then a forward and a backward gap search over the feature's mask pages.
 * Each track's PointerPair stores where those searches stopped, so repeated calls move on instead
 * of returning the same frame.
 */
package app.recognize.find;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.recognize.seg.project.thing.find.FindSegType;

import app.video.util.VideoUtils;
import app.find.thing.FindThingProcessor;
import app.log.AppLog;
import app.recognize.frame2.FrameInfo;
import app.reco.attach.SegResource;
import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import app.cache.pages.LockedPageCache;
import segment.thing.FindSegThingFrameResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 1.根据[FeatureEnum]整理生成PointerPair(向后找, 向前找)
 * 2.使用[PointerPair]计算物品特征对准的时间戳, 并且计算该时间点, 产生一条[FindSegThingFrameResult]
 * 3.非线程安全, 不支持多线程
 */
public final class PointerTracker implements FindThingProcessor {
    /**
     * Feature looked up in every track's category ranges and recognized map, and copied into each
     * result.
     */
    public final FeatureEnum featureType;

    /**
     * 在当前转场内的物品识别的切片
     */
    public final LinkedHashMap<RecognizeTrack, PointerPair> inRange;
    /**
     * 不在当前转场内的物品识别的切片
     */
    public final LinkedHashMap<RecognizeTrack, PointerPair> outOfRange;

    /**
     * 为true时, 将[RecognizeTrack]分类到[inRange]和[outOfRange]中, 并各配一个[PointerPair]
     */
    public boolean pendingInit;

    /**
     * Returns a frame index for track at time j, or -1. It tries four stages in order and returns
     * the first hit: the frame j maps to, a clipped endpoint of a feature range that has a mask
     * page, a forward gap search and a backward gap search. The last two read and update
     * pointerPair.
     */
    public final int resolveFrame(RecognizeTrack track, PointerPair pointerPair, long j) {
        RecognizedMap recognizedMap;
        // Maps j onto the track's source timeline and then to a frame index. For example, inPoint
        // 1000000, speed 2.0, start 0 and j 1100000 give 100000 × 2.0, rounded to 200000, and
        // 200000 / 33333 gives frame 6 by integer division.
        int targetFrame = (int) (MathKt.roundToLong((((double) (j - track.getInPoint())) * track.getSpeed()) + ((double) track.getStart())) / 33333L);

        int nextPointer = pointerPair.nextPointer;
        int prePointer = pointerPair.prePointer;

        // 在用户所参与的切片中, 只要当前帧能找到识别结果, 我们认为就足够了;
        boolean hasOneFrame = hasFeatureAt(track, targetFrame);
        /**
         * 记录当前帧(runTime)是否在[track]存在有效的feature值
         */
        int realTime = -1;
        if(hasOneFrame){
            recognizedMap = track.getRecognizedMap();
            if(recognizedMap != null){
                FeatureEnum featureEnum = this.featureType;
                int ordinal = featureEnum.ordinal();
                // Ordinals 2 and 4 are rejected here and again, identically, before each later
                // mask lookup, so for those two ordinals any reached lookup throws
                // IllegalArgumentException instead of returning.
                if (ordinal == 2) {
                    throw new IllegalArgumentException("throma has no maskMap");
                }
                if (ordinal == 4) {
                    throw new IllegalArgumentException("need category.dont use this api");
                }
                LockedPageCache frameMask = recognizedMap.getEntry(featureEnum, null);
                // The mapped frame is accepted only when the category ranges carry the feature
                // there and the mask also holds a page at that frame.
                if (frameMask != null && frameMask.hasPage(targetFrame, false, true)) {
                    realTime = targetFrame;
                }
            }
        }
        if(realTime >= 0) {
            //如果存在realTime直接返回
            return realTime;
        }

        //2.2 在切片范围内找有效的Frame
        int l = -1;
        recognizedMap = track.getRecognizedMap();
        if(recognizedMap != null){
            FeatureEnum featureEnum = this.featureType;
            int ordinal = featureEnum.ordinal();
            if (ordinal == 2) {
                throw new IllegalArgumentException("throma has no maskMap");
            }
            if (ordinal == 4) {
                throw new IllegalArgumentException("need category.dont use this api");
            }
            LockedPageCache frameMask = recognizedMap.getEntry(featureEnum, null);
            if (frameMask != null) {
                ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> rangesMap = track.getRecognizeCategoryRange(featureType).getRangesMap();
                // max and min hold the track's start and end frames, as assigned. A range is used
                // only when it overlaps that span, and only its clipped first and last frames are
                // tested against the mask.
                int max = (int) (track.getStart() / 33333L);
                int min = (int) (track.getEnd() / 33333L);
                for (Map.Entry<Long, Map<FeatureEnum, String>> value : rangesMap.entrySet()) {
                    if( !value.getValue().containsKey(this.featureType)) continue;
                    int rangeStart = (int)(value.getKey() / 33333L);
                    Long nextKey = rangesMap.higherKey(value.getKey());
                    // A range runs from its key to the next key, or to the track duration for the
                    // last one; keys 0 and 333330 give a first range of frames 0 to 10.
                    long rangeEndTime = nextKey == null ? track.getDuration() : nextKey;
                    int rangeEnd = (int)(rangeEndTime / 33333L);
                    //寻找【与当前子切片】时间与【用户使用的切片】时间有交集的;
                    if(rangeEnd >= max && min >= rangeStart){
                        int coerceAtLeast = Math.max(rangeStart, max);
                        int coerceAtMost = Math.min(rangeEnd, min);
                        // The first overlapping range with a mask page at either clipped endpoint
                        // wins, its start checked before its end, and later ranges are not
                        // examined.
                        if(frameMask.containsPage(coerceAtLeast, true)){
                            l = coerceAtLeast;
                            break;
                        }
                        if(frameMask.containsPage(coerceAtMost, true)){
                            l = coerceAtMost;
                            break;
                        }
                    }
                }
            }
        }
        if(l >= 0){
            return l;
        }

        //3.1 向后找, 从nextPointer开始, 直到找到不黏在一起的两个有效帧
        int nextPageIndex = nextPointer;
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> nextRangesMap = track.getRecognizeCategoryRange(this.featureType).getRangesMap();
        // lastRangeEnd becomes the end frame of the latest range carrying the feature, or -1 if
        // none does; together with the track end it bounds the forward search.
        int lastRangeEnd = -1;
        for (Map.Entry<Long, Map<FeatureEnum, String>> value : nextRangesMap.entrySet()) {
            Long nextKey = nextRangesMap.higherKey(value.getKey());
            long rangeEndTime = nextKey == null ? track.getDuration() : nextKey;
            if(value.getValue().containsKey(this.featureType)) {
                lastRangeEnd = Math.max(lastRangeEnd, (int)(rangeEndTime / 33333L));
            }
        }

        int searchEnd = Math.min(lastRangeEnd, (int)(track.getEnd() / 33333L));

        // The forward search never starts before the target frame; a fresh pair's nextPointer of 0
        // is raised to targetFrame here.
        if(nextPageIndex < targetFrame){
            nextPageIndex = targetFrame;
        }
        int nextFrame = -1;
        recognizedMap = track.getRecognizedMap();
        if(recognizedMap != null){
            FeatureEnum featureEnum = this.featureType;
            int ordinal = featureEnum.ordinal();
            if (ordinal == 2) {
                throw new IllegalArgumentException("throma has no maskMap");
            }
            if (ordinal == 4) {
                throw new IllegalArgumentException("need category.dont use this api");
            }
            LockedPageCache frameMask = recognizedMap.getEntry(featureEnum, null);
            if (frameMask != null) {
                // 是否已经从targetFrame重新开始过
                boolean isMergeFrame = nextPageIndex == targetFrame;
                // 开始 向后搜索:
                while(true){
                    // Walks consecutive mask pages and accepts the first gap wider than one frame
                    // whose midpoint carries the feature; pages at 10 and 20 give midpoint 15,
                    // returned if hasFeatureAt holds at 15.
                    Integer higher = frameMask.higherPage(nextPageIndex, false, true);

                    if(higher != null
                            && (higher - nextPageIndex) > 1
                            && hasFeatureAt(track, (higher + nextPageIndex) / 2)){
                        nextFrame = (higher + nextPageIndex) / 2;
                        // Storing higher lets the next call resume past this gap; a gap ending at
                        // or past searchEnd resets the pointer to targetFrame instead.
                        pointerPair.nextPointer = higher < searchEnd ? higher : targetFrame;
                        break;
                    }
                    // Reaching the end wraps the walk once back to targetFrame, and isMergeFrame
                    // records the wrap so a second end stops the search with the pointer reset; a
                    // walk that began at targetFrame does not wrap.
                    if(higher == null || higher >= searchEnd){
                        if(isMergeFrame){
                            pointerPair.nextPointer = targetFrame;
                            break;
                        }
                        nextPageIndex = targetFrame;
                        isMergeFrame = true;
                    } else {
                        nextPageIndex = higher;
                    }
                }
            }
        }
        if (nextFrame >= 0) return nextFrame;

        // 从这里向前找有效Frame
        int prePageIndex = prePointer;

        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> preRangesMap = track.getRecognizeCategoryRange(this.featureType).getRangesMap();
        // firstRangeStart stays Integer.MAX_VALUE and lastRangeEndFrame stays -1 when no range
        // carries the feature; both bound the backward search window.
        int firstRangeStart = Integer.MAX_VALUE;
        int lastRangeEndFrame = -1;
        //对某一个时间点,有很多个【FeatureEnum】结果, 只要找到最左端和最右端两个时间戳即可;
        for (Map.Entry<Long, Map<FeatureEnum, String>> entry : preRangesMap.entrySet()) {
            long cur = entry.getKey();
            //计算结果片的末端, 如果没有就是总端;
            Long nextKey = preRangesMap.higherKey(cur);
            long next = nextKey == null ? track.getDuration() : nextKey;
            if(entry.getValue().containsKey(this.featureType)) {
                firstRangeStart = Math.min(firstRangeStart, (int) (cur / 33333L));
                lastRangeEndFrame = Math.max(lastRangeEndFrame, (int) (next / 33333L));
            }
        }

        //重新栽到【我们整合搜索的的范围】的左端和右端
        int maxSearchLeft = Math.max(firstRangeStart, (int) (track.getStart() / 33333L));
        // Capping the right edge at targetFrame makes the walk below wrap as soon as it meets a
        // page at or beyond the target frame rather than the track end.
        int maxSearchRight = Math.min(Math.min(lastRangeEndFrame, (int) (track.getEnd() / 33333L)), targetFrame);

        // A fresh pair's prePointer of Integer.MAX_VALUE lies past this edge unless the target
        // frame itself is Integer.MAX_VALUE, so the first backward search starts at maxSearchLeft.
        if(prePageIndex > maxSearchRight){
            prePageIndex = maxSearchLeft;
        }
        recognizedMap = track.getRecognizedMap();
        if(recognizedMap != null){
            FeatureEnum featureEnum = this.featureType;
            int ordinal = featureEnum.ordinal();
            if (ordinal == 2) {
                throw new IllegalArgumentException("throma has no maskMap");
            }
            if (ordinal == 4) {
                throw new IllegalArgumentException("need category.dont use this api");
            }
            LockedPageCache frameMask = recognizedMap.getEntry(featureEnum, null);
            if (frameMask != null) {
                // Uses the same upward gap walk as the forward search, starting from the stored
                // pointer, wrapping once to maxSearchLeft and leaving the pointer there when both
                // passes end.
                boolean isMergeFrame = prePageIndex == maxSearchLeft;
                while(true){
                    Integer higher = frameMask.higherPage(prePageIndex, false, true);

                    if(higher != null
                            && (higher - prePageIndex) > 1
                            && hasFeatureAt(track, (higher + prePageIndex) / 2)){
                        int preFrame = (higher + prePageIndex) / 2;
                        // The pointer keeps higher while it lies left of maxSearchRight and
                        // otherwise returns to maxSearchLeft; a negative midpoint is reported as
                        // -1.
                        pointerPair.prePointer = higher < maxSearchRight ? higher : maxSearchLeft;
                        return preFrame >= 0 ? preFrame : -1;
                    }

                    if(higher == null || higher >= maxSearchRight){
                        if(isMergeFrame){
                            pointerPair.prePointer = maxSearchLeft;
                            break;
                        }
                        prePageIndex = maxSearchLeft;
                        isMergeFrame = true;
                    } else {
                        prePageIndex = higher;
                    }
                }
            }
        }

        // -1 also results when the track has no recognized map or no mask entry for the feature,
        // since every stage then finds nothing.
        return -1;
    }

    /**
     * True when frame i lies within the track's start and end frames, both inclusive, and the
     * categories at i × 33333 include featureType as a key; null categories give false.
     */
    public final boolean hasFeatureAt(RecognizeTrack track, int i) {
        ICategoryRange iCategoryRange = track.getRecognizeCategoryRange(featureType);
        long j = 33333;
        // i is widened to long before the multiply, so large frame indices do not overflow int.
        long j2 = i * j;
        if (i >= (track.getStart() / j) && i <= (track.getEnd() / j)) {
            Map categories = iCategoryRange.getCategories(j2);
            if (categories == null) {
                return false;
            }

            for (Object next : categories.keySet()) {
                // Identity comparison works because featureType is an enum constant.
                if (next == this.featureType) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 有成员需要处理[FindSegType.FORCE] find frame
     */
    @Override
    public List<FindSegThingFrameResult> find(List<? extends RecognizeTrack> list, long runTime, boolean z, FindSegType findSegType, Set<String> set, Object obj, boolean z2, String str) {
        Intrinsics.checkNotNullParameter(list, "items");
        Intrinsics.checkNotNullParameter(findSegType, "type");
        AppLog.debug("findFrame", PointerTracker.class.getSimpleName());
        // Tracks are sorted only on the first call; tracks passed on later calls are ignored, and
        // membership is not revisited as runTime moves.
        if (this.pendingInit) {
            this.pendingInit = false;
            for (RecognizeTrack next : list) {
                // Both bounds are inclusive, so a track with inPoint 0 and outPoint 5000 counts as
                // in range at runTime 5000.
                if (next.getInPoint() <= runTime
                        && runTime <= next.getOutPoint()) {
                    this.inRange.put(next, new PointerPair(Integer.MAX_VALUE, 0));
                }else{
                    this.outOfRange.put(next, new PointerPair(Integer.MAX_VALUE, 0));
                }
            }
        }

        // null is returned only when both maps are already empty here; otherwise the result is a
        // list that may be empty.
        if (this.outOfRange.size() == 0 && this.inRange.size() == 0) {
            return null;
        }

        ArrayList<FindSegThingFrameResult> results = new ArrayList<>();
        ArrayList<RecognizeTrack> removed = new ArrayList<>();

        //在当前切片中, 寻找最近一个
        for (Map.Entry<RecognizeTrack, PointerPair> entry : this.inRange.entrySet()) {
            RecognizeTrack key = entry.getKey();

            // Tracks are tried in first-seen order, and the first one that resolves a frame
            // produces the only result and ends the loop.
            int currFrame = resolveFrame(key, entry.getValue(), runTime);
            if (currFrame < 0) {
                // A track that yields no frame is queued for removal and is not tried again.
                removed.add(key);
                continue;
            }
            SegResource segResource = VideoUtils.buildRecognizeMediaInfo(key);
            String recognizeId = key.getId();
            // The frame index is cast to long before it is multiplied by 33333 to form the
            // timestamp, so frame 6 becomes 199998.
            results.add(new FindSegThingFrameResult(segResource, (long) currFrame * 33333, recognizeId, this.featureType, featureType.name(), new FrameInfo(0, false, 3), FindSegType.FORCE, VideoUtils.buildLabelSet(this, FindSegType.FORCE, set), z2));
            break;
        }
        // 当前切片中没有找到, 再从其它切片中寻找
        if (results.size() == 0) {
            // Out-of-range tracks are consulted only when no in-range track produced a frame.
            for (Map.Entry<RecognizeTrack, PointerPair> entry : this.outOfRange.entrySet()) {
                RecognizeTrack key = entry.getKey();

                int currFrame = resolveFrame(key, entry.getValue(), runTime);
                if (currFrame < 0) {
                    removed.add(key);
                    continue;
                }
                SegResource segResource = VideoUtils.buildRecognizeMediaInfo(key);
                String recognizeId = key.getId();
                results.add(new FindSegThingFrameResult(segResource, (long) currFrame * 33333, recognizeId, this.featureType, featureType.name(),
                         new FrameInfo(0, false, 3), FindSegType.FORCE,
                        VideoUtils.buildLabelSet(this, FindSegType.FORCE, set), z2));
                break;
            }
        }

        // Removal waits until iteration ends, since changing a LinkedHashMap while iterating its
        // entry set throws ConcurrentModificationException; each track is removed from both maps
        // because it sits in only one.
        for (RecognizeTrack remove : removed) {
            this.inRange.remove(remove);
            this.outOfRange.remove(remove);
        }
        return results;
    }

    public PointerTracker(FeatureEnum mFeatureEnum) {
        Intrinsics.checkNotNullParameter(mFeatureEnum, "mFeatureEnum");
        this.featureType = mFeatureEnum;
        this.inRange = new LinkedHashMap<RecognizeTrack, PointerPair>();
        this.outOfRange = new LinkedHashMap<RecognizeTrack, PointerPair>();
        // Starting true makes the first find call sort its tracks into the two maps.
        this.pendingInit = true;
    }
    /**
     * Per-track search positions: nextPointer is where the forward gap search resumes and
     * prePointer where the backward one resumes.
     */
    public static final class PointerPair {
         public int prePointer;
         public int nextPointer;

        public PointerPair(int pre, int next) {
            this.prePointer = pre;
            this.nextPointer = next;
        }

        public PointerPair() {
            // These defaults match the pairs built in find: prePointer past any window forces the
            // backward search to start at its left edge, and nextPointer 0 is raised to the target
            // frame.
            this(Integer.MAX_VALUE, 0);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            if (!(object instanceof PointerPair)) {
                return false;
            }

            PointerPair pointerPair = (PointerPair) object;
            if (this.prePointer != pointerPair.prePointer) {
                return false;
            }
            return this.nextPointer == pointerPair.nextPointer;
        }

        @Override
        public int hashCode() {
            // Equality compares both pointers, and this hash combines the same two fields so equal
            // pairs hash alike.
            return (Integer.hashCode(this.prePointer) * 31) + Integer.hashCode(this.nextPointer);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("PointerPair(prePointer=");
            sb.append(this.prePointer);
            sb.append(", nextPointer=");
            sb.append(this.nextPointer);
            sb.append(')');
            return sb.toString();
        }
    }
}
