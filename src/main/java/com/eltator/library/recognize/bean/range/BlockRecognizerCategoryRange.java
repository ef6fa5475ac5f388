/*
 * Adds two things to the shared timeline. changeFrameCategory overwrites a span of it in place,
 * and deepCopy builds a copy that owns its own inner maps.
 */
package com.eltator.library.recognize.bean.range;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.core.common.provider.TimeProvider;
import app.core.common.provider.TimeProvider.TimeProviderHolder;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class BlockRecognizerCategoryRange extends AbsRecognizerCategoryRange {

    public BlockRecognizerCategoryRange(@NotNull String path, @NotNull ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> rangeMap) {
        super(path, rangeMap);
    }

    // Default-argument constructor: bit 2 of the mask means rangeMap was omitted.
    public BlockRecognizerCategoryRange(String string, ConcurrentSkipListMap concurrentSkipListMap, int n, DefaultConstructorMarker defaultConstructorMarker) {
        this(string, (n & 2) != 0 ? new ConcurrentSkipListMap() : concurrentSkipListMap);
    }

    /**
     * Both timestamps are snapped down to multiples of TimeProvider's getStartTime() value. The
     * categories at the unsnapped toTimestamp are read before keys in [fixFrom, fixTo] are
     * removed, so the time after the span keeps them, or gets ORIGIN if nothing was in effect.
     * With a step of 100 and {0:A}, changing 250..730 to B gives {0:A, 200:B, 700:A}.
     * mergeSameCategories then drops any key that repeats the map before it.
     */
    public void changeFrameCategory(long fromTimestamp, long toTimestamp, @NotNull Map<FeatureEnum, String> categoryMap) {
        boolean flag = fromTimestamp >= 0L;
        if (flag == false)
            throw new IllegalArgumentException("Failed requirement.");
        flag = toTimestamp > fromTimestamp;
        if (flag == false)
            throw new IllegalArgumentException("Failed requirement.");
        TimeProviderHolder holder = TimeProvider.provider;
        long fixFromTimestamp = fromTimestamp / holder.getInstance().getStartTime() * holder.getInstance().getStartTime();
        long fixToTimestamp = toTimestamp / holder.getInstance().getStartTime() * holder.getInstance().getStartTime() ;
        Map<FeatureEnum, String> toTimestampCategories = getCategories(toTimestamp);

        getRangeMap().keySet().removeAll(getRangeMap().subMap(fixFromTimestamp, true, fixToTimestamp, true).keySet());
        getRangeMap().put(fixFromTimestamp, categoryMap);

        if (toTimestampCategories != null) {
            getRangeMap().put( fixToTimestamp, toTimestampCategories);
        } else {
            getRangeMap().put( fixToTimestamp, MapsKt.mapOf(new kotlin.Pair(FeatureEnum.ORIGIN, FeatureEnum.ORIGIN.name())));
        }

        mergeSameCategories();
    }

    /**
     * Mask 2 makes the constructor start from an empty map, and reset then fills it from this
     * timeline with fresh inner maps.
     */
    @Override
    public BlockRecognizerCategoryRange deepCopy() {
        BlockRecognizerCategoryRange blockRecognizerCategoryRange = new BlockRecognizerCategoryRange(getMPath(), (ConcurrentSkipListMap<Long, Map<FeatureEnum, String>>)null, 2, (DefaultConstructorMarker) null);
        blockRecognizerCategoryRange.reset((ICategoryRange) this);
        return blockRecognizerCategoryRange;
    }

}
