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
import i.s.b.r_2;
import recognize.mask.map.RecognizedMap;
import recognize.model.UniqueManagers;

import java.util.List;

@i.c_2
public final class MaskStoreImpl implements MaskStore {
    /**
     * This field is public and replaced by setResult. Each method reads it once into a local, so
     * one call uses a single store throughout.
     */
    public ExtendedStore fileManager;

    @Override // recognize.mask2.MaskStore
    public LowerMaskInfo loadLowerMask(String itemPath, long timestamp, String category) {
        r_2.e(itemPath, "itemPath");
        r_2.e(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // A null entry means nothing is stored for this timestamp and category. The entry
            // itself supplies the frame and imprecise flag.
            MaskInfoResult maskInfoResult = maskFileManager.findEntry(itemPath, timestamp, FeatureEnum.CUSTOM, category);
            if (maskInfoResult == null) {
                return null;
            }
            // The bitmap is loaded through RecognizeSaver's cache from the entry's mask path.
            MaskBitmap maskBitmap = RecognizeSaver.getCachedFeatures(maskInfoResult.maskPath);
            int frame = maskInfoResult.frame;
            boolean imprecise = maskInfoResult.imprecise;
            r_2.d(maskBitmap, "maskBmp");
            return new LowerMaskInfo(frame, imprecise, maskBitmap);
        }
        // Reached only when no store was set. The throw ensures the method never returns from
        // here.
        r_2.n("mMaskFileManager");
        throw null;
    }

    @Override
    public MaskBitmap findFeature(SegResource segResource, long timestamp, FeatureEnum featureEnum, String category) {
        r_2.e(segResource, "segResource");
        r_2.e(featureEnum, "featureEnum");
        r_2.e(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager == null) {
            r_2.n("mMaskFileManager");
            throw null;
        }
        // Unlike the MaskStore methods, this lookup uses the resource path and the caller's
        // feature type, not a fixed CUSTOM.
        String maskPath = maskFileManager.findPath(segResource.resPath, timestamp, featureEnum, category);
        if (maskPath == null) {
            return null;
        }
        return RecognizeSaver.getCachedFeatures(maskPath);
    }

    @Override // recognize.mask2.MaskStore
    public void saveRange(String itemPath, Pair<Integer, Integer> range, String category) throws RecognizerSaveException {
        r_2.e(itemPath, "itemPath");
        r_2.e(range, "range");
        r_2.e(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // The range is stored through saveSize under CUSTOM for this category.
            maskFileManager.saveSize(itemPath, range, FeatureEnum.CUSTOM, category);
        } else {
            r_2.n("mMaskFileManager");
            throw null;
        }
    }

    @Override // recognize.mask2.MaskStore
    public RecognizedMap prepareRecognizerMap(String itemPath, int videoWidth, int videoHeight, boolean isVideo, long maxDuration, boolean forceRefresh, List<? extends Pair<FeatureEnum, String>> categories) {
        r_2.e(itemPath, "itemPath");
        r_2.e(categories, "categories");
        RecognizeStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            // The timestamp argument is fixed at 0. The categories list is passed as a raw List to
            // fit queryRecord.
            RecognizedMap recognizedMap = maskFileManager.queryRecord(itemPath, 0L, videoWidth, videoHeight, isVideo, maxDuration, forceRefresh, (List) categories);
            r_2.d(recognizedMap, "mMaskFileManager.prepareRecognizerMap(itemPath, 0, videoWidth, videoHeight, isVideo, maxDuration, forceRefresh, categories)");
            return recognizedMap;
        }
        r_2.n("mMaskFileManager");
        throw null;
    }

    @Override // recognize.mask2.MaskStore
    public String saveMask(String itemPath, long timestamp, Bitmap bmpMask, String category, boolean saveConfione, MASK_MODE maskMode, Bitmap segmentBmp) {
        // The catch passes any exception from the store through unchanged. Callers can therefore
        // receive checked exceptions that this method does not declare.
        try {
            r_2.e(itemPath, "itemPath");
            r_2.e(bmpMask, "bmpMask");
            r_2.e(category, "category");
            r_2.e(maskMode, "maskMode");
            ExtendedStore maskFileManager = this.fileManager;
            if (maskFileManager != null) {
                return maskFileManager.saveMask(itemPath, timestamp, bmpMask, FeatureEnum.CUSTOM, category, saveConfione, maskMode, segmentBmp);
            }
            r_2.n("mMaskFileManager");
            throw null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override // recognize.mask2.MaskStore
    public void removeMask(String itemPath, String category) {
        r_2.e(itemPath, "itemPath");
        r_2.e(category, "category");
        RecognizeStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            maskFileManager.markSaved(itemPath, FeatureEnum.CUSTOM, category, 0L);
        } else {
            r_2.n("mMaskFileManager");
            throw null;
        }
    }

    @Override // recognize.mask2.MaskStore
    public boolean renameCategory(String itemPath, String srcCategory, String targetCategory) {
        r_2.e(itemPath, "itemPath");
        r_2.e(srcCategory, "srcCategory");
        r_2.e(targetCategory, "targetCategory");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            return maskFileManager.hasRecord(itemPath, FeatureEnum.CUSTOM, srcCategory, targetCategory);
        }
        r_2.n("mMaskFileManager");
        throw null;
    }

    @Override // recognize.mask2.MaskStore
    public boolean hasMask(String itemPath, String category) {
        r_2.e(itemPath, "itemPath");
        r_2.e(category, "category");
        ExtendedStore maskFileManager = this.fileManager;
        if (maskFileManager != null) {
            return maskFileManager.containsFeature(itemPath, FeatureEnum.CUSTOM, category);
        }
        r_2.n("mMaskFileManager");
        throw null;
    }

    @Override // recognize.mask2.MaskStore
    public String saveOrigin(String itemPath, long timestamp, Bitmap bmpOrigin) {
        try {
            r_2.e(itemPath, "itemPath");
            r_2.e(bmpOrigin, "bmpOrigin");
            RecognizeStore maskFileManager = this.fileManager;
            if (maskFileManager != null) {
                // The path from saveBitmap is returned as is. Exception handling matches saveMask.
                String originPath = maskFileManager.saveBitmap(itemPath, timestamp, bmpOrigin);
                r_2.d(originPath, "mMaskFileManager.saveOrigin(itemPath, timestamp, bmpOrigin)");
                return originPath;
            }
            r_2.n("mMaskFileManager");
            throw null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public void setResult(UniqueManagers uniqueManagers) {
        r_2.e(uniqueManagers, "uniqueManagers");
        // Must run before any other method. Calling it again sends all later calls to the new
        // store.
        this.fileManager = uniqueManagers.fileManager;
    }

    @Override
    public void release() {
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast erases to Throwable, so the original exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
