/*
 * A deferred read of a RecognizerInfo from a JSON file. It makes no existence check first, so what
 * a missing or unreadable file yields is left to FileUtils.readJson.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.RecognizerInfo;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class ReadRecognizerInfoFallbackTask implements Function0 {

    public final File file;

    @Override
    public final Object invoke() {
        return FileUtils.readJson(this.file, RecognizerInfo.class);
    }

    public ReadRecognizerInfoFallbackTask(File file) {
        this.file = file;
    }
}
