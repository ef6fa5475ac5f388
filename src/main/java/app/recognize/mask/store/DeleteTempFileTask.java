/*
 * Wraps a recursive delete of the given temporary file as a Function0, so it can be passed to a
 * file-lock call.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class DeleteTempFileTask implements Function0 {

    public final File file;

    public DeleteTempFileTask(File file) {
        this.file = file;
    }

    @Override
    public final Object invoke()  {
        FileUtils.deleteRecursively(this.file);
        // Returns true whatever the delete did.
        return true;
    }
}
