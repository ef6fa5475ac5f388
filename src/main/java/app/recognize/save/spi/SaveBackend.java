/*
 * Defines the storage engine that RecognizeSaver forwards to. The save methods take a Saver, whose
 * onSaved receives the folder callbacks, folder info, iframe flag, index and target path. Saver
 * also offers onDeleted, which takes a removed path. Other calls take a Filter, Notifier, Lookup
 * or FileHandler argument.
 */
package app.recognize.save.spi;

import android.util.Pair;

import recognize.mask.map.RecognizedMap;
import app.recognize.save.MaskInfoResult;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import java.util.List;

public interface SaveBackend {
    RecognizedMap getRecord(String src);

    RecognizedMap queryRecord(String saveRoot, long wantedFrame, int quality,
                              int limit, boolean isForce, long fps, boolean shouldRead, List<Pair<FeatureEnum, String>> amidst);

    String saveFeatureFile(String saveRoot, long wantedFrame, FeatureEnum wantedKey, String saveKey, boolean override, Saver callback)
            throws RecognizerSaveException;

    String findSavedPath(String path, long wantedFrame);

    void markSaved(String saveRoot, FeatureEnum wantedKey, String saveKey, long wantedFrame);

    boolean saveWith(String saveKey, FeatureEnum wantedKey, String wantedFrame, String saveRoot, Filter callback);

    void renameFile(String saveRoot, String entryValue, long wantedFrame, FileHandler callback);

    MaskInfoResult findEntry(String file, long wantedFrame, FeatureEnum wantedKey, String saveKey);

    String findPath(String file, long wantedFrame, FeatureEnum wantedKey, String saveKey);

    boolean containsFeature(String saveRoot, FeatureEnum wantedKey, String saveKey, Lookup callback);

    void saveSize(String saveRoot, Pair<Integer, Integer> videoInfo, FeatureEnum wantedKey, String saveKey, Notifier callback);

    String saveBitmap(String path, long wantedFrame, Saver callback) throws RecognizerSaveException;

    /**
     * onDeleted has an empty default, so an implementation need only provide onSaved, which may
     * throw any Exception.
     */
    interface Saver {
        default void onDeleted(String savePath){};
        void onSaved(SaveCallbacks folder, MaskFileInfo infoPair, boolean isIFrame, int index, String savePath) throws Exception;
    }

    /**
     * Filter, Notifier and Lookup declare no methods, so they serve only as typed arguments.
     */
    interface Filter {

    }

    interface Notifier {
    }

    interface Lookup {

    }

    interface FileHandler {
        /**
         * Copies the ids of feature from the from folder, from startIndex on, into the to folder.
         */
        SaveCallbacks.IdSets merge(SaveCallbacks callbacks, MaskFileInfo from, MaskFileInfo to, int startIndex, FeatureEnum feature);
    }
}
