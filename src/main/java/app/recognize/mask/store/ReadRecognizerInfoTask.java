/*
 * A deferred read that parses a file as RecognizerInfo JSON. It does not check that the file
 * exists, so a missing file is handled only by FileUtils.readJson.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.RecognizerInfo;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class ReadRecognizerInfoTask implements Function0 {

    public final File file;

    @Override
    public final Object invoke() {
        return FileUtils.readJson(this.file, RecognizerInfo.class);
    }

    public ReadRecognizerInfoTask(File file) {
        this.file = file;
    }
}
