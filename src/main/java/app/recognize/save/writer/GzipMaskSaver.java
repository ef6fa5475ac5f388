/*
 * Writes a mask bitmap, with an optional alpha bitmap, to the per-index path from SavePaths
 * through MaskFileIo. Each bitmap is first copied into a ByteBuffer from its own MaskBufferPool,
 * and the alpha bitmap is redrawn as ALPHA_8 when it does not fit. A MaskSaveTask then runs
 * through ExternalFilesDirectory.writeLockedFile, and any exception the task stores is rethrown
 * here.
 */
package app.recognize.save.writer;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.file.external.ExternalFilesDirectory;
import app.log.AppLog;
import app.recognize.save.MaskBufferPool;
import app.recognize.save.SavePaths;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public class GzipMaskSaver implements MaskSaver {

    /**
     * As fields, both pools live as long as this saver and serve every call to saveMask.
     */
    public MaskBufferPool maskConverter = new MaskBufferPool();
    public MaskBufferPool alphaConverter = new MaskBufferPool();

    @Override
    public String saveMask(Bitmap bitmap, MaskFileInfo fileInfo,
                           FeatureEnum feature, String tag, int index, boolean isCover,
                           MASK_MODE maskMode, Bitmap alphaBitmap) throws Exception {
        ByteBuffer maskBuffer = maskConverter.acquireBuffer(bitmap);
        ByteBuffer alphaBuffer = null;
        if (alphaBitmap != null) {
            // The alpha data must be one byte per pixel with no row padding. An ARGB_8888 bitmap,
            // or any bitmap whose row bytes differ from its width, is redrawn. For example, a
            // 100-pixel-wide ARGB_8888 bitmap has 400 row bytes and gets converted.
            if (alphaBitmap.getConfig() == Bitmap.Config.ARGB_8888 || alphaBitmap.getWidth() != alphaBitmap.getRowBytes()) {
                AppLog.error("RecognizerGZipSaver", "iFrame need be ALPHA_8");
                Bitmap converted = Bitmap.createBitmap(alphaBitmap.getWidth(), alphaBitmap.getHeight(),
                        Bitmap.Config.ALPHA_8);
                Canvas canvas = new Canvas(converted);
                // Drawing onto an ALPHA_8 canvas keeps only the source's alpha channel.
                canvas.drawBitmap(alphaBitmap, 0, 0, null);
                alphaBitmap = converted;
            }
            alphaBuffer = alphaConverter.acquireBuffer(alphaBitmap);
        }
        String dir = SavePaths.recoDir;
        File file = SavePaths.indexedFile(fileInfo.getPath(), index, isCover, feature, tag);
        AtomicReference<Exception> errorRef = new AtomicReference<>();
        if (!ExternalFilesDirectory.INSTANCE.writeLockedFile(file,
                new MaskSaveTask(file, alphaBuffer, maskBuffer, bitmap, maskMode, alphaBitmap, errorRef))) {
            Exception exception = errorRef.get();
            if (exception != null) {
                throw exception;
            }
            return null;
        }
        return file.getPath();
    }
}
