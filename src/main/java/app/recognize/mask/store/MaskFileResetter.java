/*
 * Resets a file by passing it to the shared external-files directory's write lock, together with a
 * DeleteStaleFileTask built for that same file.
 */
package app.recognize.mask.store;

import androidx.annotation.NonNull;

import app.file.external.ExternalFilesDirectory;
import app.recognize.save.spi.ResultListener;

import java.io.File;

public class MaskFileResetter implements ResultListener {

    @Override
    public final void resetFile(@NonNull File file) {
        ExternalFilesDirectory.INSTANCE.writeLockedFile(file, new DeleteStaleFileTask(file));
    }
}
