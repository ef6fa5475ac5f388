/*
 * Wraps one JPEG write as a Boolean-returning function. A caller such as CachedJpegSaver can pass
 * it to a locking helper, learn success from the result and read the failure detail from the
 * shared errorRef.
 */
package app.recognize.save.writer;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

public final class JpegSaveTask implements Function0<Boolean> {
    public final File file;
    public final Bitmap bitmap;
    public final AtomicReference<Exception> errorRef;

    public JpegSaveTask(File file, Bitmap bitmap, AtomicReference<Exception> errorRef) {
        this.file = file;
        this.bitmap = bitmap;
        this.errorRef = errorRef;
    }

    @Override
    public Boolean invoke() {
        File file0 = file;
        File parent = file0.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream resFile = new FileOutputStream(file0)) {
            // Quality is fixed at 80. A false from compress becomes an IOException, so it follows
            // the same cleanup path as stream errors.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, resFile)) {
                throw new IOException("JPEG compression failed");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removing the partial file stops later existence checks from treating it as a saved
            // result.
            file0.delete();
            errorRef.set(e);
            return false;
        }

    }
}
