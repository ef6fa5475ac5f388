/*
 * Contract for a path-tied timeline of feature categories keyed by timestamp, covering point
 * lookups, whole-timeline queries, copies and in-place rewrites. In both implementations shown,
 * getStartTimeStamp returns -1 for an empty timeline and getCategories returns null before the
 * first key.
 */
package com.eltator.library.recognize.bean.range;

import android.util.Pair;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public interface ICategoryRange extends Serializable {

    boolean beforeThisOnlyHasCustom(long time);

    boolean beforeThisOnlyOrigin(long time);

    void clear();

    /**
     * 深拷贝
     */
    ICategoryRange deepCopy();

    ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> deepCopyRangesMap();

    List<Pair<FeatureEnum, String>> getAllCategories();

    Map<FeatureEnum, String> getCategories(long time);

    String getPath();

    ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> getRangesMap();

    long getStartTimeStamp();

    boolean hasCategory(@NotNull String category);

    void mapCategories(@NotNull Map<String, String> map);

    void reset(@NotNull FeatureEnum featureEnum, @NotNull String category);

    void reset(ICategoryRange other);

    boolean usePolicy();
}
