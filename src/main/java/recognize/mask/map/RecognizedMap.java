/*
 * Contract for recognition results kept per source path and looked up by feature and category
 * name. The ORIGIN entry is a PageSet, and every other feature or category holds a LockedPageCache
 * that can be added, fetched or removed.
 */
package recognize.mask.map;

import android.util.Pair;

import androidx.annotation.Nullable;

import app.cache.pages.LockedPageCache;
import app.cache.pages.NearestPageOps;
import app.cache.pages.PageSet;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.List;

public interface RecognizedMap {

    String getPath();

    @Nullable PageSet getOriginEntry();

    /**
     * 类型为{@link FeatureEnum#ORIGIN}则返回null
     */
    @Nullable LockedPageCache getEntry(FeatureEnum feature, @Nullable String category);

    void removeCategory(FeatureEnum feature, String category);

    @Nullable LockedPageCache getHeadEntry();

    @Nullable LockedPageCache getHumanEntry();

    List<Pair<FeatureEnum, String>> listCategories();

    void putEntry(FeatureEnum feature, String category, NearestPageOps cache);

    /**
     * The base map derives this from maxDuration divided by the page length; the image map returns
     * 0.
     */
    int getFrameCount();

    long getMaxDuration();

    boolean hasOrigin();

    boolean isVideo();
}
