/*
 * Implements MaskStore by delegating each store call to the ExtendedStore held in fileManager,
 * which setResult copies from a UniqueManagers instance. The mask-level calls fix the feature kind
 * to FeatureEnum.CUSTOM, while findFeature passes the caller's kind through. Bitmaps for entries
 * that are found come from RecognizeSaver.getCachedFeatures, using the stored mask path. setResult
 * must run first: every store method reads fileManager into a local and throws the Kotlin
 * uninitialized-property exception if it is still null.
 */
package recognize.mask2;

import android.graphics.Bitmap;
import android.util.Pair;

import app.mask.io.MaskBitmap;
import app.reco.attach.SegResource;
import app.recognize.save.MaskInfoResult;
import app.recognize.save.RecognizeSaver;
import app.recognize.save.spi.ExtendedStore;
import app.recognize.save.spi.RecognizeStore;
import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;
import kotlin.jvm.internal.Intrinsics;
import recognize.mask.map.RecognizedMap;
import recognize.model.UniqueManagers;

import java.util.List;

public final class MaskStoreImpl implements MaskStore {
    /**
     * Stays null until setResult runs; no store method works before then.
     */
    public ExtendedStore fileManager;

    @Override // recognize.mask2.MaskStore
    public LowerMaskInfo loadLowerMask(String itemPath, long timestamp, String category) {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // Returns null when the store has no CUSTOM entry for this timestamp and category.
            // Otherwise the frame and imprecise flag come from the entry, and the bitmap comes
            // from the cache keyed by the entry's mask path.
            MaskInfoResult maskInfoResult = maskFileManager.findEntry(itemPath, timestamp, FeatureEnum.CUSTOM, category);
            if (maskInfoResult == null) {
                return null;
            }
            MaskBitmap maskBitmap = RecognizeSaver.getCachedFeatures(maskInfoResult.maskPath);
            int frame = maskInfoResult.frame;
            boolean imprecise = maskInfoResult.imprecise;
            // A null bitmap from the cache throws here, rather than reaching the LowerMaskInfo
            // constructor, which also requires a non-null bitmap.
            Intrinsics.checkNotNullExpressionValue(maskBitmap, "maskBmp");
            return new LowerMaskInfo(frame, imprecise, maskBitmap);
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
        // throwUninitializedPropertyAccessException always throws; this throw only gives the
        // compiler a path that ends the method, and the same pattern follows each such call below.
        throw null;
    }

    @Override
    public MaskBitmap findFeature(SegResource segResource, long timestamp, FeatureEnum featureEnum, String category) {
        Intrinsics.checkNotNullParameter(segResource, "segResource");
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        Intrinsics.checkNotNullParameter(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
            throw null;
        }
        // Looks up by the resource's resPath rather than an item path and keeps the caller's
        // feature kind. A missing path returns null without touching the cache.
        String maskPath = maskFileManager.findPath(segResource.resPath, timestamp, featureEnum, category);
        if (maskPath == null) {
            return null;
        }
        return RecognizeSaver.getCachedFeatures(maskPath);
    }

    @Override // recognize.mask2.MaskStore
    public void saveRange(String itemPath, Pair<Integer, Integer> range, String category) throws RecognizerSaveException {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(range, "range");
        Intrinsics.checkNotNullParameter(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // Stores the range pair under CUSTOM for this category.
            maskFileManager.saveSize(itemPath, range, FeatureEnum.CUSTOM, category);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
            throw null;
        }
    }

    @Override // recognize.mask2.MaskStore
    public RecognizedMap prepareRecognizerMap(String itemPath, int videoWidth, int videoHeight, boolean isVideo, long maxDuration, boolean forceRefresh, List<? extends Pair<FeatureEnum, String>> categories) {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(categories, "categories");
        RecognizeStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // Every query passes 0L as the second argument and hands the categories over as a raw
            // List. The check below throws if the store returns null, so this method never returns
            // null.
            RecognizedMap recognizedMap = maskFileManager.queryRecord(itemPath, 0L, videoWidth, videoHeight, isVideo, maxDuration, forceRefresh, (List) categories);
            Intrinsics.checkNotNullExpressionValue(recognizedMap, "mMaskFileManager.prepareRecognizerMap(itemPath, 0, videoWidth, videoHeight, isVideo, maxDuration, forceRefresh, categories)");
            return recognizedMap;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
        throw null;
    }

    @Override // recognize.mask2.MaskStore
    public String saveMask(String itemPath, long timestamp, Bitmap bmpMask, String category, boolean saveConfione, MASK_MODE maskMode, Bitmap segmentBmp) {
        // The try covers the whole body, so any Throwable, including a checked one from the store,
        // leaves through rethrow unchanged and unwrapped. Callers can therefore receive checked
        // exceptions that this signature does not declare.
        try {
            Intrinsics.checkNotNullParameter(itemPath, "itemPath");
            Intrinsics.checkNotNullParameter(bmpMask, "bmpMask");
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(maskMode, "maskMode");
            ExtendedStore maskFileManager = this.fileManager;
            if (maskFileManager != null) {
                // segmentBmp is not null-checked here and reaches the store exactly as given,
                // unlike bmpMask.
                return maskFileManager.saveMask(itemPath, timestamp, bmpMask, FeatureEnum.CUSTOM, category, saveConfione, maskMode, segmentBmp);
            }
            Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
            throw null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override // recognize.mask2.MaskStore
    public void removeMask(String itemPath, String category) {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(category, "category");
        RecognizeStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // Removal is done by calling markSaved on the CUSTOM entry for this category with 0L,
            // not by a separate delete call.
            maskFileManager.markSaved(itemPath, FeatureEnum.CUSTOM, category, 0L);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
            throw null;
        }
    }

    @Override // recognize.mask2.MaskStore
    public boolean renameCategory(String itemPath, String srcCategory, String targetCategory) {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(srcCategory, "srcCategory");
        Intrinsics.checkNotNullParameter(targetCategory, "targetCategory");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // The result is whatever hasRecord returns for the source and target categories under
            // CUSTOM.
            return maskFileManager.hasRecord(itemPath, FeatureEnum.CUSTOM, srcCategory, targetCategory);
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
        throw null;
    }

    @Override // recognize.mask2.MaskStore
    public boolean hasMask(String itemPath, String category) {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // Checks for a CUSTOM feature under this category; deleteCategory in MaskStore calls
            // this before removeMask.
            return maskFileManager.containsFeature(itemPath, FeatureEnum.CUSTOM, category);
        }
        Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
        throw null;
    }

    @Override // recognize.mask2.MaskStore
    public String saveOrigin(String itemPath, long timestamp, Bitmap bmpOrigin) {
        try {
            Intrinsics.checkNotNullParameter(itemPath, "itemPath");
            Intrinsics.checkNotNullParameter(bmpOrigin, "bmpOrigin");
            RecognizeStore maskFileManager = this.fileManager;
            if (maskFileManager != null) {
                // Saves the frame with no category or feature kind. The returned path must be
                // non-null, and any Throwable is rethrown unchanged, as in saveMask.
                String originPath = maskFileManager.saveBitmap(itemPath, timestamp, bmpOrigin);
                Intrinsics.checkNotNullExpressionValue(originPath, "mMaskFileManager.saveOrigin(itemPath, timestamp, bmpOrigin)");
                return originPath;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mMaskFileManager");
            throw null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void setResult(UniqueManagers uniqueManagers) {
        Intrinsics.checkNotNullParameter(uniqueManagers, "uniqueManagers");
        // Replaces the delegate on each call. A method already running keeps the store it copied
        // into its local variable.
        this.fileManager = uniqueManagers.fileManager;
    }

    @Override
    public void release() {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original Throwable is
        // thrown as is. The RuntimeException return type lets callers write throw rethrow(...), so
        // the compiler sees that branch end.
        throw (T) thrown;
    }
}
