/*
 * Runnable that deletes each listed path when it names an existing regular file and logs a debug
 * line per deletion. Directories and paths that do not exist are skipped without a log.
 */
package app.model.store;

import app.log.AppLog;

import java.io.File;
import java.util.List;

public final class DeleteModelFilesTask implements Runnable {

    public final List<String> files;

    public DeleteModelFilesTask(List<String> files) {
        this.files = files;
    }

    @Override
    public final void run() {
        File modelFile;
        for (String file : files) {
            modelFile = new File(file);
            if (modelFile.exists() && modelFile.isFile()) {
                modelFile.delete();
                AppLog.debug("demo-seg", "delete model file:" + file);
            }
        }
    }
}
