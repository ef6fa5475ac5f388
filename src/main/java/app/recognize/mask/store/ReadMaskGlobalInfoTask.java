/*
 * A deferred read of a MaskGlobalInfo from a JSON file. When the file does not exist, it yields
 * null without calling the reader, so callers must handle a null result for a mask that has no
 * saved global info.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.recognize.bean.file.MaskGlobalInfo;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class ReadMaskGlobalInfoTask implements Function0 {

    public final File file;

    @Override
    public final Object invoke() {
        File file = this.file;
        MaskGlobalInfo info = file.exists() ? FileUtils.readJson(file, MaskGlobalInfo.class) : null;
        return info;
    }

    public ReadMaskGlobalInfoTask(File file) {
        this.file = file;
    }
}
