/*
 * Stores recognition caches in a two-level concurrent map, from feature to category id to a
 * NearestPageOps. Every feature except CUSTOM is stored and found under its own enum name as id,
 * so a caller's id matters only for CUSTOM. The typed getters cast the stored value: ORIGIN is
 * read as a PageSet and other features as a LockedPageCache, so putEntry callers must store values
 * of the matching type or the casts fail.
 */
package recognize.mask.map;

import android.util.Pair;

import androidx.annotation.Nullable;

import app.cache.pages.LockedPageCache;
import app.cache.pages.NearestPageOps;
import app.cache.pages.PageSet;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.core.common.provider.TimeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BaseRecognizedMap implements RecognizedMap {

    public final String path;
    public final long maxDuration;
    public final ConcurrentHashMap<FeatureEnum, ConcurrentHashMap<String, NearestPageOps>> categories = new ConcurrentHashMap<>();

    public BaseRecognizedMap(String path, long maxDuration) {
        this.path = path;
        this.maxDuration = maxDuration;
    }

    @Override
    public long getMaxDuration() {
        return maxDuration;
    }

    /**
     * Counts whole pages in maxDuration by truncating division, e.g. 10500 with a page length of
     * 1000 gives 10.
     */
    @Override
    public int getFrameCount() {
        return (int) (maxDuration / TimeProvider.provider.getInstance().getStartTime());
    }

    @Override
    public boolean hasOrigin() {
        return getOriginEntry() != null;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public PageSet getOriginEntry() {
        return (PageSet) findCategory(FeatureEnum.ORIGIN, null);
    }

    @Override
    public LockedPageCache getHeadEntry() {
        return (LockedPageCache) findCategory(FeatureEnum.HEAD, null);
    }

    @Override
    public LockedPageCache getHumanEntry() {
        return (LockedPageCache) findCategory(FeatureEnum.HUMAN, null);
    }

    /**
     * Returns null for ORIGIN, whose value is read as a PageSet through getOriginEntry instead.
     */
    @Override
    public LockedPageCache getEntry(FeatureEnum feature, @Nullable String category) {
        if (feature == FeatureEnum.ORIGIN) {
            return null;
        }
        return (LockedPageCache) findCategory(feature, category);
    }

    /**
     * Lists every stored feature and id pair except ORIGIN. The order follows ConcurrentHashMap
     * iteration, so it is not fixed.
     */
    @Override
    public List<Pair<FeatureEnum, String>> listCategories() {
        List<Pair<FeatureEnum, String>> result = new ArrayList<>();
        for (Map.Entry<FeatureEnum, ConcurrentHashMap<String, NearestPageOps>> featureEntry : categories.entrySet()) {
            if (featureEntry.getKey() == FeatureEnum.ORIGIN) {
                continue;
            }
            ConcurrentHashMap<String, NearestPageOps> featureCategories = featureEntry.getValue();
            if (featureCategories != null) {
                Set<String> categories = featureCategories.keySet();
                for (String id : categories) {
                    result.add(new Pair<>(featureEntry.getKey(), id));
                }
            }
        }
        return result;
    }

    @Override
    public boolean isVideo() {
        return true;
    }

    /**
     * Returns null for a null feature or when nothing is stored. Non-CUSTOM ids are replaced by
     * the feature name, as in putEntry, so lookups and stores use the same key.
     */
    @Nullable
    public final NearestPageOps findCategory(FeatureEnum feature, String id) {
        if (feature == null) {
            return null;
        }
        if (feature != FeatureEnum.CUSTOM) {
            id = feature.name();
        }
        ConcurrentHashMap<String, NearestPageOps> categoryFeaturesMap = categories.get(feature);
        if (categoryFeaturesMap == null) {
            return null;
        }
        return categoryFeaturesMap.get(id);
    }

    /**
     * Uses the id as given, without the feature-name substitution, so for a non-CUSTOM feature
     * only its enum name as id matches the stored entry.
     */
    @Override
    public void removeCategory(FeatureEnum feature, String id) {
        ConcurrentHashMap<String, NearestPageOps> categoryFeaturesMap = categories.get(feature);
        if (categoryFeaturesMap == null) {
            return;
        }
        categoryFeaturesMap.remove(id);
    }

    @Override
    public void putEntry(FeatureEnum feature, String id, NearestPageOps cache) {
        if (feature != FeatureEnum.CUSTOM) {
            id = feature.name();
        }
        ConcurrentHashMap<String, NearestPageOps> nowCategories = categories.get(feature);
        // putIfAbsent keeps one inner map per feature when threads race; the thread that loses
        // adopts the existing map, so neither put is lost.
        if (nowCategories == null) {
            nowCategories = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, NearestPageOps> existing = categories.putIfAbsent(feature, nowCategories);
            if (existing != null) {
                nowCategories = existing;
            }
        }
        nowCategories.put(id, cache);
    }
}
