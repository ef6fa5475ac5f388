/*
 * Saves a bitmap as a JPEG at the per-index path from SavePaths.indexedFile, and skips the write
 * when a file already exists there. The write runs in a JpegSaveTask passed to
 * ExternalFilesDirectory.writeLockedFile, and any exception the task stores is rethrown to the
 * caller.
 */
package app.recognize.save.writer;

import android.graphics.Bitmap;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.file.external.ExternalFilesDirectory;
import app.recognize.save.SavePaths;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 缓存命中就不再存储
 */
public class CachedJpegSaver implements MaskSaver {

    @Override
    public String saveMask(Bitmap bitmap, MaskFileInfo fileInfo,
                           FeatureEnum feature, String tag, int index, boolean isCover,
                           MASK_MODE maskMode, Bitmap alphaBitmap) throws Exception {
        String dir = SavePaths.recoDir;
        File file = SavePaths.indexedFile(fileInfo.getPath(), index, isCover, feature, tag);
        // JpegSaveTask deletes its output on failure, so its own failed writes never leave a file
        // for this check to find.
        if (file.exists()) {
            return file.getPath();
        }
        // The task's Boolean return can only signal failure, so it places the caught exception
        // here. A false result with no stored exception gives null instead of a path.
        AtomicReference<Exception> errorRef = new AtomicReference<>();
        if (!ExternalFilesDirectory.INSTANCE.writeLockedFile(file,
                new JpegSaveTask(file, bitmap, errorRef))) {
            Exception exception = errorRef.get();
            if (exception != null) {
                throw exception;
            }
            return null;
        }
        return file.getPath();
    }
}
