/*
 * Deletes leftover demo draft folders. run lists the draft files directory and collects each
 * subdirectory whose name starts with "demo-" and is not in keepNames, then deletes those folders
 * recursively. Nothing happens when keepNames is null. Any exception is printed and swallowed, so
 * a failure part way through leaves the remaining folders in place.
 */
package app.draft.demo.download;

import com.eltator.library.base.utils.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * DemoCleanupTask，演示草稿清理任务
 *
 */
public final class DemoCleanupTask implements Runnable {

    public final DemoDraftFiles store;

    /**
     * Checked against bare folder names such as "demo-a", not full paths.
     */
    public final List keepNames;

    public DemoCleanupTask(DemoDraftFiles store, List keepNames) {
        this.store = store;
        this.keepNames = keepNames;
    }

    @Override
    public final void run() {
        if (keepNames != null) {
            // delete demo folders that are not in keepNames
            try {
                File[] files = new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT).getPath()).listFiles();
                if (files != null) {
                    ArrayList<String> excludeFile = new ArrayList<>();
                    for (File f : files) {
                        if (f != null && f.exists() && f.isDirectory() && f.getName().startsWith("demo-")
                                && !keepNames.contains(f.getName())) {
                            excludeFile.add(f.getName());
                        }
                    }

                    for (String f : excludeFile) {
                        File deleteFile = new File(FileUtils.getFilesDir(FileUtils.FILE.DRAFT).getPath(), f);
                        FileUtils.deleteRecursively(deleteFile);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
