/*
 * Saver that overwrites a saved mask file with the contents of another path and then records the
 * frame as imprecise. The target file is derived from the info path, frame index, flag, feature
 * and name. The copy runs under the shared external-files write lock.
 */
package app.recognize.save;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.map.RecognizerImpreciseManager;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import app.file.external.ExternalFilesDirectory;
import app.recognize.mask.store.CopyFromPathTask;
import app.recognize.mask.store.RecognizerFileManager;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import java.io.File;

public final class ReplaceMaskCallback implements SaveBackend.Saver {
    public final String sourcePath;
    public final FeatureEnum feature;
    public final String name;
    public final boolean flag;

    public ReplaceMaskCallback(String sourcePath, FeatureEnum feature, String name, boolean flag) {
        this.sourcePath = sourcePath;
        this.feature = feature;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public final void onSaved(SaveCallbacks callbacks, MaskFileInfo info, boolean flag, int index, String savePath) throws RecognizerSaveException {
        String sourcePath = this.sourcePath;
        FeatureEnum feature = this.feature;
        String name = this.name;
        // Two flags are in play: the method argument picks the target file, while the
        // constructor's flag is what markImprecise receives.
        boolean replaceFlag = this.flag;
        RecognizerFileManager manager = (RecognizerFileManager) callbacks;
        File file = SavePaths.indexedFile(info.getPath(), index, flag, feature, name);
        // A failed locked copy throws before the frame is marked, so the frame is marked imprecise
        // only after the file was replaced.
        if (!ExternalFilesDirectory.INSTANCE.writeLockedFile(file, new CopyFromPathTask(file, sourcePath))) {
            throw new RecognizerSaveException("replace Mask error");
        }
        ((RecognizerImpreciseManager) manager.impreciseManager).markImprecise(index, info, feature, name, replaceFlag);
    }
}
