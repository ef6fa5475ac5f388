/*
 * A deferred copy from a path string onto a target file. Any existing target is deleted first, so
 * the copy never lands on an old file, and the result of FileUtils.copyFile is returned as the
 * task's outcome.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class CopyFromPathTask implements Function0 {

    public final File target;
    public final String sourcePath;

    @Override
    public final Object invoke() {
        File target = this.target;
        String sourcePath = this.sourcePath;
        if (target.exists()) {
            target.delete();
        }

        return FileUtils.copyFile(new File(sourcePath), target);
    }

    public CopyFromPathTask(File target, String sourcePath) {
        this.target = target;
        this.sourcePath = sourcePath;
    }
}
