/*
 * A deferred action that deletes a file or directory tree through FileUtils.deleteRecursively,
 * then reports true whatever the delete did.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class ClearFileTask implements Function0 {

    public final File file;

    @Override
    public final Object invoke() {
        FileUtils.deleteRecursively(this.file);
        return true;
    }

    public ClearFileTask(File file) {
        this.file = file;
    }
}
