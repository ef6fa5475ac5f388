/*
 * Interface for saving, checking and removing mask bitmaps and original frames per item path and
 * category, and for building a RecognizedMap over an item's features; it also inherits
 * FeatureFinder's lookup. The default methods are thin wrappers that route to removeMask, hasMask
 * and saveOrigin.
 */
package recognize.mask2;

import android.graphics.Bitmap;
import android.util.Pair;

import app.recognize.feature.FeatureFinder;
import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;
import recognize.mask.map.RecognizedMap;

import java.util.List;

public interface MaskStore extends FeatureFinder {
    String saveMask(String itemPath, long timestamp, Bitmap bmpMask, String category, boolean saveConfione, MASK_MODE maskMode, Bitmap segmentBmp);

    String saveOrigin(String itemPath, long timestamp, Bitmap bmpOrigin);

    boolean hasMask(String itemPath, String category);

    RecognizedMap prepareRecognizerMap(String itemPath, int videoWidth, int videoHeight, boolean isVideo, long maxDuration, boolean forceRefresh, List<? extends Pair<FeatureEnum, String>> categories);

    void saveRange(String itemPath, Pair<Integer, Integer> range, String category) throws RecognizerSaveException;

    void removeMask(String itemPath, String category);

    /** Removes the category's masks; returns whether it had any. */
    default boolean deleteCategory(String itemPath, String category) {
        // The existence check has to run before removeMask, so the result reports whether masks
        // existed beforehand. Swapping the two calls would report the state after removal instead.
        boolean existed = hasMask(itemPath, category);
        removeMask(itemPath, category);
        return existed;
    }

    /**
     * Like deleteCategory this ends in removeMask, but it skips the existence check and returns
     * nothing.
     */
    default void clearMask(String itemPath, String category) {
        removeMask(itemPath, category);
    }

    /**
     * Forwards unchanged to saveOrigin, so an implementation only needs to provide saveOrigin.
     */
    default String saveOriginFrame(String itemPath, long timestamp, Bitmap bmpOrigin) {
        return saveOrigin(itemPath, timestamp, bmpOrigin);
    }

    boolean renameCategory(String itemPath, String srcCategory, String targetCategory);

    LowerMaskInfo loadLowerMask(String itemPath, long timestamp, String category);
}
