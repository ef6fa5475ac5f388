package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.functions.Function0;

import java.io.File;

/**
 * Deletes file and anything under it. Always returns true.
 */
public final class DeleteFileTask2 implements Function0 {

    public final File file;

    @Override
    public final Object invoke() {
        FileUtils.deleteRecursively(this.file);
        return true;
    }

    public DeleteFileTask2(File file) {
        this.file = file;
    }
}
