package app.recognize.save.spi;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.Set;

import recognize.mask.map.RecognizedMap;

public interface SaveCallbacks {
    /**
     * Records that the frame at version holds category of featureEnum in the map and its folder.
     */
    void updateCategory(RecognizedMap recognizedMap, MaskFileInfo folder, FeatureEnum featureEnum, String category, long version);

    /**
     * Runs saveTask for the frame at index, then records the category and its precision.
     */
    void markRecognized(MaskFileInfo folder, int index, FeatureEnum featureEnum, String category, boolean precise, SaveTask saveTask) throws Exception;

    /** The recognized map loaded for path, or null. */
    RecognizedMap findRecognizer(String path);

    /**
     * One deferred write step, whose run may throw any exception.
     */
    interface SaveTask {
        void run() throws Exception;
    }

    class IdSets {
        public Set<Integer> firstIds;
        public Set<Integer> secondIds;
    }
}
