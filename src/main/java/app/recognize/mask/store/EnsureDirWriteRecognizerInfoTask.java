/*
 * A deferred write of a RecognizerInfo as JSON to a file. It creates the file's parent directories
 * first, so the write does not target a missing folder. It returns true once FileUtils.writeJson
 * returns.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.RecognizerInfo;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class EnsureDirWriteRecognizerInfoTask implements Function0 {

    public final File file;
    public final RecognizerInfo info;

    @Override
    public final Object invoke() {
        File file = this.file;
        RecognizerInfo info = this.info;
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // The directory step above must run first; without it, the first save into a new folder
        // has nowhere to go.
        FileUtils.writeJson(file, info);
        return true;
    }

    public EnsureDirWriteRecognizerInfoTask(File file, RecognizerInfo info) {
        this.file = file;
        this.info = info;
    }
}
