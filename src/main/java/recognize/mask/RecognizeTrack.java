/*
 * Declares a track whose clip can carry mask recognition results, and uses default methods to work
 * out how much of the track has been recognized. Times become page indices by dividing by
 * TimeProvider's start time, and a RecognizedMap holds a page cache for each feature and category.
 * getAllRangesMap merges every ICategoryRange into one map from start time to the categories
 * active there. getRecognizeTotal walks that map to count cached pages against needed pages, and
 * getRecognizeProgress and isRecognizeFinished build on that count. isRecognizeFinishedInRange
 * instead maps a timeline window to source time and checks each page against the origin page set
 * and each category cache.
 */
package recognize.mask;

import android.util.Pair;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.pages.LockedPageCache;
import app.cache.pages.PageCache;
import app.cache.pages.PageSet;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.bean.range.ICategoryRange;
import com.eltator.library.video.bean.clip.Clip;

import app.core.common.provider.ElementFilter;
import app.core.common.provider.TimeProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import recognize.mask.map.RecognizedMap;

public interface RecognizeTrack {

    @MainThread
    long getEnd();

    @MainThread
    long getInPoint();

    @MainThread
    long getOutPoint();

    long getDuration();

    long getStart();

    double getSpeed();

    @MainThread
    Clip switchBackNormalClip();

    @NonNull
    String getId();

    @Nullable
    RecognizedMap getRecognizedMap();

    void setRecognizedMap(@Nullable RecognizedMap map);

    boolean isVideo();

    void clearMaskThumbnail(long threshold);

    default float getRecognizeProgress() {
        return getRecognizeProgress(null);
    }

    /**
     * Divides cached pages by needed pages from getRecognizeTotal; first is a Float, so the
     * division is floating-point, e.g. 30 of 40 gives 0.75. A null feature counts every non-ORIGIN
     * category. The fallbacks in getRecognizeTotal keep the divisor at least 1.
     */
    default float getRecognizeProgress(FeatureEnum featureEnum) {
        Pair<Float, Integer> recognizeTotal = getRecognizeTotal(featureEnum);
        return recognizeTotal.first / recognizeTotal.second;
    }

    /**
     * Returns (pages cached, pages needed) summed over the merged ranges that carry a non-ORIGIN
     * category. With no RecognizedMap it reports 0 of 1, meaning nothing is done; when no range
     * needs any page it reports 1 of 1, meaning finished.
     */
    default Pair<Float, Integer> getRecognizeTotal(FeatureEnum featureEnum) {
        RecognizedMap recognizedMap = getRecognizedMap();
        if (recognizedMap == null) {
            return new Pair<>(0f, 1);
        }
        float countHasPage = 0;
        int countAll = 0;
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> allRangesMap = getAllRangesMap();
        for (Map.Entry<Long, Map<FeatureEnum, String>> entry : allRangesMap.entrySet()) {
            Long rangeStartTime = entry.getKey();
            Map<FeatureEnum, String> categories = entry.getValue();
            // Ranges with no categories, or with only ORIGIN, need no mask pages.
            if (categories.size() == 0 || (categories.size() == 1 && categories.containsKey(FeatureEnum.ORIGIN))) {
                continue;
            }
            Long nextRangeStartTime = allRangesMap.higherKey(rangeStartTime);
            // A range runs from its own start page to one page before the next range's start, or
            // to the track's end page for the last range; both ends are clamped to the track. E.g.
            // with a page length of 1000 on a track from 0 to 9000, a range at 2000 followed by
            // one at 5000 covers pages 2 to 4.
            int startInPage = Math.max((int) (rangeStartTime / TimeProvider.provider.getInstance().getStartTime()), (int) (getStart() / TimeProvider.provider.getInstance().getStartTime()));
            int endInPage = nextRangeStartTime == null ? (int) (getEnd() / TimeProvider.provider.getInstance().getStartTime()) :
                    Math.min((int) (nextRangeStartTime / TimeProvider.provider.getInstance().getStartTime()) - 1, (int) (getEnd() / TimeProvider.provider.getInstance().getStartTime()));
            // A segment whose end page precedes its start page adds nothing to either
            // count.
            if (endInPage < startInPage) {
                continue;
            }
            // The range counts only as far as its least-cached category. If every category is
            // filtered out or has no cache, minHasPage stays at MAX_VALUE.
            int minHasPage = Integer.MAX_VALUE;
            int maxNeedPage = 0;
            for (Map.Entry<FeatureEnum, String> categoryEntry : categories.entrySet()) {
                if (FeatureEnum.ORIGIN.equals(categoryEntry.getKey())) {
                    continue;
                }
                if (featureEnum != null && !featureEnum.equals(categoryEntry.getKey())) {
                    continue;
                }
                LockedPageCache cache = recognizedMap.getEntry(categoryEntry.getKey(), categoryEntry.getValue());
                if (cache == null) {
                    continue;
                }
                Pair<Integer, Integer> pageCountPair;
                // 在锁内统计范围内已有的页数及需要的页数
                try {
                    // unlock sits in finally, so the read lock is released even if counting
                    // throws.
                    cache.readLock.lock();
                    PageCache pageCache = cache.cache;
                    pageCountPair = new Pair<>(pageCache.pageSet.countInRange(startInPage, endInPage), endInPage - startInPage + 1);
                } finally {
                    cache.readLock.unlock();
                }
                minHasPage = Math.min(minHasPage, pageCountPair.first);
                // Every category in a range needs the same page count, so the last value stands
                // for all of them.
                maxNeedPage = pageCountPair.second;
            }
            // No category was counted, so the range adds nothing to either total.
            if (minHasPage == Integer.MAX_VALUE) {
                continue;
            }
            countHasPage += minHasPage;
            countAll += maxNeedPage;
        }
        // Nothing needed any page, so the result reports 1 of 1 and progress reads as finished.
        if (countAll == 0) {
            return new Pair<>(1f, 1);
        }
        return new Pair<>(countHasPage, countAll);
    }

    /**
     * Returns the categories of the latest merged start time at or before time, or null when time
     * comes before every start.
     */
    @Nullable
    default Map<FeatureEnum, String> getAllCategories(long time) {
        Map.Entry<Long, Map<FeatureEnum, String>> categories = getAllRangesMap().floorEntry(time);
        if (categories == null) {
            return null;
        }
        return categories.getValue();
    }

    default ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> getAllRangesMap() {
        // Builds a new map on every call from each range's deepCopyRangesMap result. The first
        // pass collects every start time of every range. The second pass adds each range entry's
        // categories to every merged start time inside that entry's span.
        ICategoryRange[] ranges = getRecognizeCategoryRanges().values().toArray(new ICategoryRange[0]);
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>>[] rangesMaps = new ConcurrentSkipListMap[ranges.length];
        for (int i = 0; i < rangesMaps.length; i++) {
            rangesMaps[i] = ranges[i].deepCopyRangesMap();
        }
        ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> result = new ConcurrentSkipListMap<>();
        // 如果result中不存在时间点则补充
        for (int i = 0; i < rangesMaps.length; i++) {
            ConcurrentSkipListMap<Long, Map<FeatureEnum, String>> rangeMap = rangesMaps[i];
            for (Map.Entry<Long, Map<FeatureEnum, String>> entry : rangeMap.entrySet()) {
                long startTime = entry.getKey();
                if (!result.containsKey(startTime)) {
                    result.put(startTime, new HashMap<>());
                }
            }
        }
        for (int i = 0; i < rangesMaps.length; i++) {
            Iterator<Map.Entry<Long, Map<FeatureEnum, String>>> iterator = rangesMaps[i].entrySet().iterator();
            Map.Entry<Long, Map<FeatureEnum, String>> targetEntry = null;
            while (true) {
                if (targetEntry == null) {
                    if (iterator.hasNext()) {
                        targetEntry = iterator.next();
                    } else {
                        break;
                    }
                }
                // The last entry's span is open-ended. subMap excludes its upper bound, so a span
                // stops just before the next entry's start.
                long rangeEndTime = Long.MAX_VALUE;
                Map.Entry<Long, Map<FeatureEnum, String>> nextEntry = null;
                if (iterator.hasNext()) {
                    // 第i个范围的终点是第i + 1个范围的起点
                    nextEntry = iterator.next();
                    rangeEndTime = nextEntry.getKey();
                }
                // 分配当前范围及特效
                for (Map.Entry<Long, Map<FeatureEnum, String>> seekEntry : result.subMap(targetEntry.getKey(), rangeEndTime).entrySet()) {
                    Map<FeatureEnum, String> nowCategories = seekEntry.getValue();
                    nowCategories.putAll(targetEntry.getValue());
                    // ORIGIN survives only as the sole category of a start time.
                    if (nowCategories.size() > 1) {
                        nowCategories.remove(FeatureEnum.ORIGIN);
                    }
                }
                // The entry already read becomes the next target, so no entry is skipped or read
                // twice.
                targetEntry = nextEntry;
            }
        }
        return result;
    }

    /**
     * 是否已经SEG完当前区域
     */
    default boolean isRecognizeFinishedInRange(long leftTime, long rightTime) {
        // True only when every category range passes the per-range check; with no ranges the
        // result is true.
        for (ICategoryRange recognize : getRecognizeCategoryRanges().values()) {
            if (!isRecognizeFinishedInRange(leftTime, rightTime, recognize)) {
                return false;
            }
        }
        return true;
    }

    default boolean isRecognizeFinished() {
        return isRecognizeFinished(null);
    }

    /**
     * 是否已经SEG完
     */
    default boolean isRecognizeFinished(FeatureEnum featureEnum) {
        // x/x is exactly 1 in float, so this holds when cached pages equal needed pages or nothing
        // needs pages. A missing map gives 0.
        return getRecognizeProgress(featureEnum) == 1;
    }

    /**
     * Resolves to the HUMAN range and returns true when its ranges map is empty; isOriginThumbnail
     * returns the same value.
     */
    default boolean hasMaskType() {
        ICategoryRange categoryRange = getRecognizeCategoryRange(null);
        return categoryRange.getRangesMap().isEmpty();
    }

    /**
     * True when any range other than the HUMAN one has at least one entry. The identity comparison
     * skips only the instance returned for HUMAN.
     */
    default boolean hasOtherTypeExcludeMask() {
        ICategoryRange maskRange = getRecognizeCategoryRange(null);
        for (ICategoryRange range : getRecognizeCategoryRanges().values()) {
            if (range == maskRange) {
                continue;
            }
            if (!range.getRangesMap().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    default boolean isOriginThumbnail() {
        return hasMaskType();
    }

    /**
     * 是否已经开始识别过mask特效
     */
    default boolean hasExistsRecognize() {
        // Returns true at the first category whose feature is not ORIGIN. Ranges that are empty or
        // list only ORIGIN do not count.
        for (ICategoryRange range : getRecognizeCategoryRanges().values()) {
            List<Pair<FeatureEnum, String>> categories = range.getAllCategories();
            if (categories.isEmpty()) {
                continue;
            }
            for (Pair<FeatureEnum, String> category : categories) {
                if (category.first != FeatureEnum.ORIGIN) {
                    return true;
                }
            }
        }
        return false;
    }

    default boolean usePolicy() {
        // All ranges must use the policy; with no ranges the result is true.
        for (ICategoryRange range : getRecognizeCategoryRanges().values()) {
            if (!range.usePolicy()) {
                return false;
            }
        }
        return true;
    }

    default ICategoryRange getRecognizeCategoryRange(@Nullable FeatureEnum feature) {
        // Null, ORIGIN, CUSTOM, HEAD and CHROMA all resolve to the HUMAN range. The result is null
        // when the map has no HUMAN key.
        if (feature == null || feature == FeatureEnum.ORIGIN || feature == FeatureEnum.CUSTOM || feature == FeatureEnum.HEAD || feature == FeatureEnum.CHROMA) {
            feature = FeatureEnum.HUMAN;
        }
        return getRecognizeCategoryRanges().get(feature);
    }

    Map<FeatureEnum, ICategoryRange> getRecognizeCategoryRanges();

    FeatureEnum getSelectFeature();

    void setTempSelectFeature(FeatureEnum featureEnum);

    String getRecognizePath();

    float getHeight();

    float getWidth();

    long getSeekMaskTime(long playTimeInput, long playTimeOutput);

    long getPlayMaskTime(long playTimeInput, long playTimeOutput);

    /**
     * 判断是否已经SEG完当前区域
     */
    default boolean isRecognizeFinishedInRange(long leftTime, long rightTime, ICategoryRange recognizeCategoryRange) {
        // A null range counts as unfinished.
        if (recognizeCategoryRange == null) {
            return false;
        }
        if (getOutPoint() < leftTime || getInPoint() > rightTime) {
            // 截取的时间段不在轨道内
            return false;
        }
        RecognizedMap recognizedMap = getRecognizedMap();
        if (recognizedMap == null) {
            return false;
        }
        // Clips the window to [inPoint, outPoint], then maps it to source time as start + offset ×
        // speed, e.g. start 0, inPoint 1000, speed 2: timeline 1500 maps to 1000.
        leftTime = Math.max(leftTime, getInPoint());
        rightTime = Math.min(rightTime, getOutPoint());
        long originLeftTime = Math.round(getStart() + (leftTime - getInPoint()) * getSpeed());
        long originRightTime = Math.round(getStart() + (rightTime - getInPoint()) * getSpeed());
        if (!isVideo()) {
            // 如果是图片轨道，强制左右端点为0
            originRightTime = originLeftTime = 0;
        }
        // Truncating division turns both ends into page indices, and the loop includes both, so
        // every page the window touches is checked.
        int leftPage = (int) (originLeftTime / TimeProvider.provider.getInstance().getStartTime());
        int rightPage = (int) (originRightTime / TimeProvider.provider.getInstance().getStartTime());
        // Without the origin page set no page can be confirmed.
        PageSet pageSet = recognizedMap.getOriginEntry();
        if (pageSet == null) {
            return false;
        }
        for (int page = leftPage; page <= rightPage; page++) {
            long time = TimeProvider.provider.getInstance().getStartTime() * page;
            // Reads the categories at the page's start time. Pages with none, or with ORIGIN among
            // them, need no mask.
            Map<FeatureEnum, String> categories = recognizeCategoryRange.getCategories(time);
            if (categories == null || categories.isEmpty() || categories.containsKey(FeatureEnum.ORIGIN)) {
                continue;
            }
            // A page that needs a mask must also appear in the origin set.
            if (!pageSet.hasPage(page)) {
                return false;
            }
            // Every category on the page needs a cache that holds the page.
            for (Map.Entry<FeatureEnum, String> entry : categories.entrySet()) {
                LockedPageCache cache = recognizedMap.getEntry(entry.getKey(), entry.getValue());
                if (cache == null) {
                    return false;
                }
                // Precise features need hasPage with both flags false, unless ElementFilter's
                // service allows this page for the cache. Other features need hasPage with its
                // first flag true.
                if (entry.getKey().isPlayMustPrecise()) {
                    // 严格场景
                    if (!cache.hasPage(page, false, false)
                            && !ElementFilter.provider.lazyService.value.isAllowed(cache, page)) {
                        return false;
                    }
                } else {
                    // 非严格场景
                    if (!cache.hasPage(page, true, false)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

}
