/*
 * Derives a category timeline from a list of tracking items instead of storing one. Every query
 * calls resetTrackingMap, which rebuilds a cached map from the items. Item intervals are snapped
 * to a 33333 grid and merged when they overlap or touch. Each merged range then marks TRACKING3D
 * at its left edge and ORIGIN at its right. The cache is transient, so after deserialization it is
 * null until first use, and the edit and copy methods either only rebuild, do nothing, or throw.
 */
package com.eltator.library.recognize.bean.range;

import android.util.Pair;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

import app.cache.range.Range;
import app.cache.range.RangeStartComparator;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public final class TrackingRecognizerCategoryRange implements ICategoryRange {

    private final String mPath;
    private transient ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> mTrackingMap;
    private final List<? extends AbsTracking3DItem> tracking3DItems;

    public TrackingRecognizerCategoryRange(String path, @NotNull List<? extends AbsTracking3DItem> tracking3DItems) {
        this.mPath = path;
        this.tracking3DItems = tracking3DItems;
    }

    @Override
    public boolean beforeThisOnlyHasCustom(long time) {
        throw new IllegalArgumentException("暂时不支持这个Api");
    }

    @Override
    public boolean beforeThisOnlyOrigin(long time) {
        throw new IllegalArgumentException("暂时不支持这个Api");
    }

    /**
     * Does nothing; every query rebuilds from the items anyway.
     */
    public void clear() {
    }

    /**
     * 深拷贝
     */
    public ICategoryRange deepCopy() {
        throw new IllegalArgumentException("暂时不支持这个Api");
    }

    /**
     * A separate outer map is returned because the cache is cleared and refilled on every query.
     */
    public ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> deepCopyRangesMap() {
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> trackingMap = this.resetTrackingMap();
        return new ConcurrentSkipListMap<>(trackingMap);
    }

    /**
     * The two pairs are fixed; only an empty timeline gives an empty list.
     */
    public List<Pair<FeatureEnum, String>> getAllCategories() {
        Map<Long, Map<FeatureEnum, String>> tracking = this.resetTrackingMap();
        ArrayList result = new ArrayList<>();
        if (tracking.isEmpty()) {
            return result;
        } else {
            result.add(new Pair<FeatureEnum, String>(FeatureEnum.TRACKING3D, FeatureEnum.TRACKING3D.name()));
            result.add(new Pair<FeatureEnum, String>(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name()));
            return result;
        }
    }

    /**
     * With {0:TRACKING3D, 133332:ORIGIN}, time 50000 snaps to 33333 and resolves to TRACKING3D.
     */
    public Map<FeatureEnum, String> getCategories(long time) {
        Map.Entry<Long, Map<FeatureEnum, String>> entry = resetTrackingMap().floorEntry(time / 33333L * 33333L);
        return entry == null ? null : entry.getValue();
    }

    public String getPath() {
        return this.mPath;
    }

    /**
     * Returns the cache itself, which the next call on this object clears and refills.
     */
    public ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> getRangesMap() {
        return resetTrackingMap();
    }

    public long getStartTimeStamp() {
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> trackingMap = this.resetTrackingMap();
        if (trackingMap.isEmpty()) {
            return -1;
        } else {
            Long firstKey = trackingMap.firstKey();
            Intrinsics.checkNotNullExpressionValue(firstKey, "trackingMap.firstKey()");
            return firstKey.longValue();
        }
    }

    public boolean hasCategory(@NotNull String category) {
        Intrinsics.checkNotNullParameter(category, "category");
        return Intrinsics.areEqual(category, FeatureEnum.TRACKING3D.name()) || Intrinsics.areEqual(category, FeatureEnum.ORIGIN.name());
    }

    public void mapCategories(@NotNull Map<String, String> map) {
        Intrinsics.checkNotNullParameter(map, "map");
    }

    /**
     * Arguments are ignored and only the cache is rebuilt.
     */
    public void reset(@NotNull FeatureEnum featureEnum, @NotNull String category) {
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        Intrinsics.checkNotNullParameter(category, "category");
        resetTrackingMap();
    }

    public void reset(ICategoryRange other) {
        resetTrackingMap();
    }

    public boolean usePolicy() {
        return false;
    }

    // Rebuilds the map from the tracking items, snapping timestamps to a 33333 grid.
    private final ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> resetTrackingMap() {
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> trackingMap = this.mTrackingMap;
        if (trackingMap == null) {
            trackingMap = new ConcurrentSkipListMap();
            this.mTrackingMap = trackingMap;
        }
        // The same map object is reused, so maps handed out earlier by getRangesMap change with
        // it.
        trackingMap.clear();

        ArrayList<Range> rangeList = new ArrayList<>();
        for ( AbsTracking3DItem  trackItem: tracking3DItems ) {
            // Start is floored to the grid, and end is floored and then moved one step further, so
            // right is the first grid point after tracking: start 10000 and end 50000 give [0,
            // 66666).
            long newleft = trackItem.getStartInMaster() / 33333L * 33333L;
            long newright = trackItem.getEndInMaster() / 33333L * 33333L + 33333L;

            ArrayList rangesToremove = new ArrayList<>();
            long mergedLeft = newleft;
            long mergedRight = newright;
            boolean insterted = false;

            // Finds the first range that contains newleft, where the merge starts at its left, or
            // that starts after newleft, where the merge starts at newleft. Ranges before that one
            // are kept.
            Iterator<Range> it =  rangeList.iterator();
            while (it.hasNext()) {
                Range range = it.next();
                if ( !insterted) {
                    if (newleft <= range.right && range.left <= newleft){
                        mergedLeft = range.left;
                        insterted = true;
                    }

                    if (newleft < range.left){
                        mergedLeft = newleft;
                        insterted = true;
                    }
                }

                if (!insterted){
                    continue;
                }

                // The early break assumes rangeList is in ascending left order, which the sort
                // after each insertion provides.
                if (newright < range.left){
                    break;
                }

                // Every range reached here overlaps or touches the new one and is absorbed; one
                // that also contains newright sets the merged right. With [0, 66666) present, an
                // item 70000..100000 gives [66666, 133332), and the two become [0, 133332).
                rangesToremove.add(range);
                if (newright <= range.right && range.left <= newright){
                    mergedRight = range.right;
                    break;
                }
            }

            if( !rangesToremove.isEmpty() ) {
                rangeList.removeAll(rangesToremove);
            }
            rangeList.add( new Range( mergedLeft, mergedRight ));
            CollectionsKt.sortWith(rangeList, new RangeStartComparator());
        }

        // Times from a range's left up to just before its right resolve to TRACKING3D, and from
        // its right onward to ORIGIN.
        for( Range range: rangeList ) {
            trackingMap.put( range.left, MapsKt.mapOf(new kotlin.Pair(FeatureEnum.TRACKING3D, FeatureEnum.TRACKING3D.name())));
            trackingMap.put( range.right, MapsKt.mapOf(new kotlin.Pair(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name())));
        }
        return trackingMap;
    }
}
