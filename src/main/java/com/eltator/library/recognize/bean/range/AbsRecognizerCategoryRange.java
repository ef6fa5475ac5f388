/*
 * Stores a timeline of feature categories as a sorted map from timestamp to the
 * feature-to-category map that starts at that key and lasts until the next key. Point lookups take
 * the floor entry, and bulk queries walk the entries in ascending key order. The map comes from
 * the constructor and is changed in place by clear, mapCategories, reset and mergeSameCategories.
 * Subclasses reach the live map through getRangeMap, while getRangesMap and deepCopyRangesMap
 * return copies. equals compares path and map but hashCode uses only the map, which still agrees
 * because equal objects have equal maps.
 */
package com.eltator.library.recognize.bean.range;

import android.util.Pair;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public abstract class AbsRecognizerCategoryRange implements ICategoryRange, Serializable {

    private final String mPath;
    private final ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> rangeMap;

    /**
     * Returns true as soon as any entry keyed at or before time holds exactly one feature, CUSTOM.
     * Later keys are skipped with continue rather than ending the loop. For {0:{CUSTOM},
     * 100:{ORIGIN}} and time 150, the entry at 0 already gives true; an empty map gives false.
     */
    @Override
    public boolean beforeThisOnlyHasCustom(long time) {
        for (Map.Entry<Long, Map<FeatureEnum, String>> entry : rangeMap.entrySet()){
            Long key = entry.getKey();
            if(time < key) {
                continue;
            }
            Map<FeatureEnum, String> value = entry.getValue();
            if (value.size() == 1 && value.keySet().contains(FeatureEnum.CUSTOM))
                return true;
        }
        return false;
    }

    /**
     * Looks only at the entry in effect at time, so other features next to ORIGIN do not change
     * the answer. A null result, from an empty map or a time before the first key, gives false.
     */
    @Override
    public boolean beforeThisOnlyOrigin(long time) {
        Map<FeatureEnum, String> value = getCategories(time);
        if(value == null)
            return false;
        return value.containsKey(FeatureEnum.ORIGIN);
    }

    public AbsRecognizerCategoryRange(@NotNull String mPath,
                                      @NotNull ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> rangeMap) {
        this.mPath = mPath;
        this.rangeMap = rangeMap;
    }

    // Default-argument constructor: bit 2 of the mask means rangeMap was omitted.
    public AbsRecognizerCategoryRange(String string, ConcurrentSkipListMap concurrentSkipListMap, int n, DefaultConstructorMarker defaultConstructorMarker) {
        this(string, (n & 2) != 0 ? new ConcurrentSkipListMap() : concurrentSkipListMap);
    }

    public void clear() {
        rangeMap.clear();
    }

    /**
     * Both the outer map and each inner map are new, so later edits to categories on either side
     * do not reach the other.
     */
    @Override
    public ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> deepCopyRangesMap() {
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> newRangeMap = new ConcurrentSkipListMap<>();
        for (Map.Entry<Long, Map<FeatureEnum, String>> entry : rangeMap.entrySet()) {
            Map<FeatureEnum, String> mapRange = new HashMap<>();
            mapRange.putAll(entry.getValue());
            newRangeMap.put(entry.getKey(), mapRange);
        }
        return newRangeMap;
    }

    /**
     * Accepts any AbsRecognizerCategoryRange subclass, so two different subclasses with the same
     * path and map compare equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof AbsRecognizerCategoryRange))
            return false;
        return Intrinsics.areEqual(getRangeMapInternal(), ((AbsRecognizerCategoryRange)other).getRangeMapInternal()) && Intrinsics.areEqual(mPath, ((AbsRecognizerCategoryRange) other).mPath);
    }

    /**
     * Keeps the first occurrence of each (feature, category) pair in ascending key order:
     * {0:{CUSTOM:a}, 50:{CUSTOM:a, ORIGIN:o}} gives [(CUSTOM,a), (ORIGIN,o)].
     */
    @Override
    public List<Pair<FeatureEnum, String>> getAllCategories() {
        ArrayList<Pair<FeatureEnum, String>> result = new ArrayList<>();
        for (Map<FeatureEnum, String> categories : rangeMap.values()) {
            for (Map.Entry<FeatureEnum, String> entry : categories.entrySet()) {
                Pair<FeatureEnum, String> pair = new Pair<>(entry.getKey(), entry.getValue());
                if (!result.contains(pair))
                    result.add(pair);
            }
        }
        return result;
    }

    /**
     * With keys 0 and 500, time 499 resolves to the entry at 0 and time 500 to the entry at 500. A
     * time below the first key gives null. The stored map is returned, not a copy.
     */
    @Override
    public Map<FeatureEnum, String> getCategories(long time) {
        Map.Entry<Long, Map<FeatureEnum, String>> entry = this.rangeMap.floorEntry(time);
        return entry == null ? null : entry.getValue();
    }

    @Override
    public String getPath() {
        return mPath;
    }

    /**
     * Only the outer map is new, so adding or removing keys on the result leaves this object
     * alone, but editing an inner map changes it here as well.
     */
    @Override
    public ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> getRangesMap() {
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> rangeMap1 = new ConcurrentSkipListMap<>();
        rangeMap1.putAll(rangeMap);
        return rangeMap1;
    }

    @Override
    public long getStartTimeStamp() {
        if (rangeMap.size() == 0)
            return -1;
        return rangeMap.firstKey();
    }

    @Override
    public boolean hasCategory(@NotNull String category) {
        Iterator<Map<FeatureEnum, String>> iterator = rangeMap.values().iterator();
        while (iterator.hasNext()) {
            Map<FeatureEnum, String> map = iterator.next();
            if (map.containsValue(category))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.rangeMap.hashCode();
    }

    /**
     * Rewrites category strings through map and leaves unmatched strings as they are, so {"a":"b"}
     * turns {CUSTOM:a} into {CUSTOM:b}. The renamed entries are built first because the live map
     * is cleared before it is refilled.
     */
    @Override
    public void mapCategories(@NotNull Map<String, String> map) {
        Map<Long, Map<FeatureEnum, String>> rangeMapTemp = new HashMap<>();
        for (Map.Entry<Long, Map<FeatureEnum, String>> entry : this.rangeMap.entrySet()) {
            Map<FeatureEnum, String> newMap = new HashMap<>();
            for (Map.Entry<FeatureEnum, String> entry1 : entry.getValue().entrySet()) {
                newMap.put(entry1.getKey(), map.containsKey(entry1.getValue()) ? map.get(entry1.getValue()) : entry1.getValue());
            }
            rangeMapTemp.put(entry.getKey(), newMap);
        }
        rangeMap.clear();
        rangeMap.putAll(rangeMapTemp);
    }

    /**
     * Collapses each run of consecutive equal category maps into its earliest key. A matching next
     * key is removed and the scan repeats from the same start; a different map begins a new run.
     * {0:A, 10:A, 20:B, 30:B, 40:A} becomes {0:A, 20:B, 40:A}, and an empty map returns at once.
     */
    public final void mergeSameCategories() {
        Long startFrame = rangeMap.ceilingKey(Long.MIN_VALUE);
        if (startFrame == null)
            return;
        long startLong = startFrame;
        Map<FeatureEnum, String> firstCategories = rangeMap.get(startLong);
        if (firstCategories == null)
            return;
        while (true) {
            Long nextLong = this.rangeMap.higherKey(startLong);
            if (nextLong == null)
                return;
            Map<FeatureEnum, String> nextCategories = this.rangeMap.get(nextLong);
            if (nextCategories == null)
                return;
            if (Intrinsics.areEqual(firstCategories, nextCategories)) {
                this.rangeMap.remove(nextLong);
                continue;
            } else {
                startLong = nextLong;
                firstCategories = nextCategories;
                continue;
            }
        }
    }

    /**
     * With a single entry at key 0, every non-negative time resolves to {featureEnum: category}.
     */
    @Override
    public void reset(@NotNull FeatureEnum featureEnum, @NotNull String category) {
        this.rangeMap.clear();
        Map<FeatureEnum, String> rangeFrame = new HashMap<>();
        rangeFrame.put(featureEnum, category);
        this.rangeMap.put(0L, rangeFrame);
    }

    /**
     * An equal other returns early and leaves this map untouched. Clearing happens before the type
     * check, so an other that is not an AbsRecognizerCategoryRange leaves this map empty.
     */
    @Override
    public void reset(ICategoryRange other) {
        if (Intrinsics.areEqual(other, this))
            return;
        rangeMap.clear();
        AbsRecognizerCategoryRange absRecognizerCategoryRange = null;
        if (other instanceof AbsRecognizerCategoryRange)
            absRecognizerCategoryRange = (AbsRecognizerCategoryRange)other;
        if (absRecognizerCategoryRange != null) {
            ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> ranges = absRecognizerCategoryRange.getRangeMapInternal();
            for (Map.Entry<Long, Map<FeatureEnum, String>> entry : ranges.entrySet()) {
                Map<FeatureEnum, String> mapRange = new HashMap<>();
                mapRange.putAll(entry.getValue());
                this.rangeMap.put(entry.getKey(), mapRange);
            }
        }
    }

    @Override
    public String toString() {
        return "RecognizerCategoryRange(rangesMap=" + rangeMap + ')';
    }

    /**
     * Returns true only when every feature key in every entry reports canJump(), so an empty map
     * gives true.
     */
    @Override
    public boolean usePolicy() {
        Iterator<Map<FeatureEnum, String>> iterator = rangeMap.values().iterator();
        while(iterator.hasNext()) {
            Map<FeatureEnum, String> map = iterator.next();
            Iterator<FeatureEnum> iterator1 = map.keySet().iterator();
            while (iterator1.hasNext()) {
                FeatureEnum featureEnum = iterator1.next();
                if(!featureEnum.canJump())
                    return false;
            }
        }
        return true;
    }

    public final String getMPath() {
        return this.mPath;
    }

    public final ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> getRangeMap() {
        return this.rangeMap;
    }

    private final ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> getRangeMapInternal() {
        return this.rangeMap;
    }
}
