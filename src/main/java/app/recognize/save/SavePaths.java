/*
 * Computes where recognition results live on disk under the RECO and PAINT files directories,
 * which are resolved once when the class loads. Each path uses only the source's file name, not
 * its folder.
 */
package app.recognize.save;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.io.File;

/**
 * the responsibility of this class is to calculate feature save path
 */
public class SavePaths {
    public static final String recoDir = FileUtils.getFilesDir(FileUtils.FILE.RECO).getAbsolutePath();
    public static final String paintDir = FileUtils.getFilesDir(FileUtils.FILE.PAINT).getAbsolutePath();

    /**
     * Gives RECO/{feature}/{file name}; for example "/x/clip.mp4" with ORIGIN gives
     * {recoDir}/ORIGIN/clip.mp4.
     */
    public static File featureDir(String file, FeatureEnum key) {
        File f = new File(file);
        File folder = new File(recoDir, key.name());
        return new File(folder, f.getName());
    }

    public static File maskFileFor(MaskFileInfo info, FeatureEnum wantedKey, String saveKey) {
        return featureFile(info.getPath(), wantedKey, saveKey);
    }

    public static File featureFile(String file, FeatureEnum wantedKey, String saveKey) {
        // CUSTOM features are named by saveKey and all others by the feature name, so
        // "/x/clip.mp4" with ORIGIN ends in ORIGIN/clip.mp4/ORIGIN.
        return new File(featureDir(file, wantedKey), wantedKey != FeatureEnum.CUSTOM ? wantedKey.name() : saveKey);
    }

    public static File indexedFile(String file, int position, boolean noIframe, FeatureEnum wantedKey, String saveKey) {
        // With noIframe false every position maps to the same file "0"; with noIframe true,
        // position 7 gives a file named "7".
        return new File(featureFile(file, wantedKey, saveKey), String.valueOf(!noIframe ? 0 : position));
    }

    /**
     * Paint/{file name}/{feature}/{version}
     */
    public static File paintFile(String file, FeatureEnum feature, String version) {
        File f = new File(file);
        File folder = new File(paintDir, f.getName());
        folder = new File(folder, feature.name());
        return new File(folder, version);
    }

    /**
     * RECO/RECO_R5/{file name}
     */
    public static File recoR5File(String srcPath) {
        File f = new File(srcPath);
        File folder = new File(recoDir, "RECO_R5");
        return new File(folder, f.getName());
    }
}
