/*
 * Adapts the record store interface to an ExtendedStore for one feature: each method forwards its
 * arguments to one store call, and the two save methods add the feature, its name and a trailing
 * null.
 */
package recognize.model.recognizer.impl;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import app.recognize.save.spi.ExtendedStore;
import recognize.mask.map.RecognizedMap;
import recognize.model.recognizer.RecognizerFileManager;

import java.util.List;

public class RecognizerFileManagerImpl implements RecognizerFileManager {

    public final ExtendedStore recognizer;

    public final FeatureEnum featureEnum;

    public RecognizerFileManagerImpl(ExtendedStore recognizer, FeatureEnum featureEnum){
        this.recognizer = recognizer;
        this.featureEnum = featureEnum;
    }

    @Override
    public RecognizedMap openFile(String key) {
        return recognizer.getRecord(key);
    }

    @Override
    public RecognizedMap createFile(String key, long frameTime, int width, int height, boolean isVideo, long duration, boolean clearAllMask, List<Pair<FeatureEnum, String>> inputPath) {
        // Creating a record goes through the store's queryRecord with every argument in order.
        return recognizer.queryRecord(key, frameTime, width, height, isVideo, duration, clearAllMask, inputPath);
    }

    @Override
    public String getFilePath(String key, long frameTime) {
        return recognizer.findSavedPath(key, frameTime);
    }

    @Nullable
    @Override
    public String saveBitmap(String key, long frameTime, Bitmap bitmap, boolean isVideo, MASK_MODE maskMode) throws RecognizerSaveException {
        // The feature is passed twice, as the enum and as its name string; the final argument is
        // always null.
        return recognizer.saveMask(key, frameTime, bitmap, featureEnum, featureEnum.name(), isVideo, maskMode, null);
    }

    @Override
    public String saveBitmapNoThrow(String key, long frameTime, Bitmap bitmap, boolean isVideo, MASK_MODE maskMode) {
        // Same arguments as saveBitmap, sent to saveMaskSafe, which declares no checked exception.
        return recognizer.saveMaskSafe(key, frameTime, bitmap, featureEnum, featureEnum.name(), isVideo, maskMode, null);
    }

    @Override
    public void copyFile(String oldKey, String newKey, long timestamp) {
        // Copying maps to the store's renameFile with the keys and timestamp unchanged.
        recognizer.renameFile(oldKey, newKey, timestamp);
    }
}
