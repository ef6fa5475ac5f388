/*
 * Extends RecognizeStore with lookups of saved paths and entries, renaming, mask saves with an
 * optional iframe bitmap, size and presence records, and a non-throwing mask save. saveMask and
 * saveSize declare RecognizerSaveException, while saveMaskSafe declares none and in RecognizeSaver
 * returns null on failure.
 */
package app.recognize.save.spi;

import android.graphics.Bitmap;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.recognize.save.MaskInfoResult;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

public interface ExtendedStore extends RecognizeStore {
    String findSavedPath(String path, long wantedFrame);
    void renameFile(String path, String newName, long wantedFrame);
    @Nullable
    MaskInfoResult findEntry(String file, long wantedFrame, FeatureEnum wantedKey, String saveKey);
    @Nullable
    String findPath(String file, long wantedFrame, FeatureEnum wantedKey, String saveKey);
    /**
     * May return null; in RecognizeSaver the result is whatever the backend's saveFeatureFile
     * returns.
     */
    @Nullable
    String saveMask(String file, long wantedFrame, Bitmap bitmap, FeatureEnum wantedKv, String saveKey, boolean override,
                    MASK_MODE mode, Bitmap iframeBitmap) throws RecognizerSaveException;
    boolean hasRecord(String saveRoot, FeatureEnum wantedKey, String saveKey, String saveKey1);

    void saveSize(String saveRoot, Pair<Integer, Integer> videoInfo, FeatureEnum wantedKey, String saveKey)
            throws RecognizerSaveException;

    String saveMaskSafe(String saveRoot, long wantedFrame, Bitmap maskData, FeatureEnum wantedKey, String saveKey,
                        boolean override, MASK_MODE mode, Bitmap iframeBitmap);
    boolean containsFeature(String saveRoot, FeatureEnum wantedKey, String saveKey);
}
