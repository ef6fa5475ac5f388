/*
 * A deferred write of a RecognizerInfo as JSON to a given file. Unlike
 * EnsureDirWriteRecognizerInfoTask, it creates no parent directories first. It returns true once
 * writeJson returns.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.RecognizerInfo;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class WriteRecognizerInfoTask implements Function0 {

    public final File file;
    public final RecognizerInfo info;

    @Override
    public final Object invoke() {
        FileUtils.writeJson(this.file, this.info);
        return true;
    }

    public WriteRecognizerInfoTask(File file, RecognizerInfo info) {
        this.file = file;
        this.info = info;
    }
}
