/*
 * Copies a folder into a target directory through a FileIndexCallback bounded by the limit. It
 * then adds each entry name in the target that parses as an integer to the caller's set, which
 * collects the task's results.
 */
package app.recognize.mask.store;

import com.eltator.library.base.utils.file.FileUtils;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.util.Set;

public final class ScanIntegerDirsTask implements Function0 {
    public ScanIntegerDirsTask(File folder, File targetDir, int limit, Set folderNames)
    {
        this.folder =folder;
        this.targetDir = targetDir;
        this.limit = limit;
        this.folderNames = folderNames;
    }

    @Override
    public final Object invoke() {
        // The boolean passed to copyPath is always true here, and the limit is enforced only
        // through the callback.
        FileUtils.copyPath(this.folder, this.targetDir, true, new FileIndexCallback(this.limit));
        File[] files = this.targetDir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    // Names that are not integers throw, are logged and skipped, so the set holds
                    // only numeric names; a null listing adds nothing.
                    this.folderNames.add(Integer.parseInt(file.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    public final File folder;
    public final File targetDir;
    public final int limit;
    public final Set folderNames;
}
