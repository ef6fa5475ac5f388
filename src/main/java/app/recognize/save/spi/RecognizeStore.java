/*
 * Declares the basic store operations: reading and querying a RecognizedMap, saving a frame
 * bitmap, and marking a feature saved. saveBitmap declares RecognizerSaveException, while
 * saveBitmapSafe declares none.
 */
package app.recognize.save.spi;

import android.graphics.Bitmap;
import android.util.Pair;

import recognize.mask.map.RecognizedMap;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import java.util.List;

public interface RecognizeStore {
    RecognizedMap getRecord(String path);

    RecognizedMap queryRecord(String saveRoot, long wantedFrame, int quality,
                              int limit, boolean isForce, long fps, boolean shouldRead, List<Pair<FeatureEnum, String>> amidst);

    String saveBitmap(String file, long wantedFrame, Bitmap bitmap)
            throws RecognizerSaveException;

    void markSaved(String saveRoot, FeatureEnum wantedKey, String saveKey, long wantedFrame);

    String saveBitmapSafe(String savePath, long frames, Bitmap it);
}
