/*
 * A deferred copy of one file to a target path. It creates the target's parent directories first.
 * A missing source counts as success, so invoke yields true without copying anything; otherwise
 * the result of FileUtils.copyFile is returned.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class CopyFileTask implements Function0 {

    public final File target;
    public final File source;

    @Override
    public final Object invoke() {
        File target = this.target;
        File source = this.source;
        File targetParent = target.getParentFile();
        if (!targetParent.exists()) {
            targetParent.mkdirs();
        }

        Boolean success = source.exists() ? FileUtils.copyFile(source, target) : true;
        return success;
    }

    public CopyFileTask(File target, File source) {
        this.target = target;
        this.source = source;
    }
}
