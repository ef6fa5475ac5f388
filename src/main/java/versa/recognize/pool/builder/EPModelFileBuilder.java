/*
 * Prepares a model in a target directory and reports whether that is still needed, using a
 * ".reboot" file in the directory as the marker. builder() checks the marker only for logging,
 * then runs NewModelConfigBuilder's create() and build() in that order. Any failure from those
 * steps is wrapped in VersaFileException.
 */
package versa.recognize.pool.builder;

import java.io.File;

import versa.seg.log.Logger;
import engine.model.ModelUtils;
import engine.config.NewModelConfigBuilder;

import versa.recognize.pool.excption.VersaFileException;

public class EPModelFileBuilder {

    public static void builder(
            File sourceFile,
            String targetDir
    ) throws VersaFileException {
        try {
            // a missing marker file is only logged; the model is built in every case
            try {
                File targetDirFile = new File(targetDir);
                if (targetDirFile.exists() && targetDirFile.isDirectory()) {

                    File rebootFilter = ModelUtils.findSingleFileWithFilter(targetDirFile, ".reboot");

                    if (!rebootFilter.exists() || !rebootFilter.isFile()) {
                        // Caught by the inner catch just below, so it is only logged; a directory
                        // that is absent skips the check entirely.
                        throw new VersaFileException();
                    }
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }

            NewModelConfigBuilder builder = new NewModelConfigBuilder(sourceFile, targetDir);
            builder.create();
            builder.build();
        } catch (Exception e) {
            throw new VersaFileException(e);
        }
    }

    public static boolean isNeedUnZip(
            String targetDir
    ) {
        try {
            File targetDirFile = new File(targetDir);

            if (targetDirFile.exists() && targetDirFile.isDirectory()) {

                // Only whether this lookup throws decides the answer: returning normally gives
                // false.
                ModelUtils.findSingleFileWithFilter(targetDirFile, ".reboot");

                return false;
            }
        } catch (Exception e) {
            // a failed lookup means the model still has to be unpacked
        }

        return true;
    }

}
