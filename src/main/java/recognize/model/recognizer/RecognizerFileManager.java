/*
 * Per-key store of recognition records and mask bitmaps: open or create a record, find a saved
 * path by key and frame time, save a bitmap, or copy a key to a new key at a timestamp.
 */
package recognize.model.recognizer;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import recognize.mask.map.RecognizedMap;

import java.util.List;

public interface RecognizerFileManager {

    RecognizedMap openFile(String key);

    RecognizedMap createFile(String key, long frameTime, int width, int height, boolean isVideo, long duration, boolean clearAllMask, List<Pair<FeatureEnum, String>> inputPath);

    String  getFilePath(String key, long frameTime);

    /**
     * Only this variant declares RecognizerSaveException; saveBitmapNoThrow declares none, and
     * both may return null.
     */
    @Nullable String saveBitmap(String key, long frameTime, Bitmap bitmap, boolean isVideo, MASK_MODE maskMode) throws RecognizerSaveException;

    @Nullable String saveBitmapNoThrow(String key, long frameTime, Bitmap bitmap, boolean isVideo, MASK_MODE maskMode);

    void copyFile(String oldKey, String newKey, long timestamp);
}
