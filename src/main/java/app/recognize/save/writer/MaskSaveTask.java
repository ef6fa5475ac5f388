/*
 * Wraps one mask write as a Boolean-returning function for a locking helper, carrying the buffers
 * and bitmaps that GzipMaskSaver prepared. It creates the parent directory and calls
 * MaskFileIo.writeMask with or without an alpha channel. On failure it records the exception in
 * errorRef and returns false.
 */
package app.recognize.save.writer;

import android.graphics.Bitmap;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import app.mask.io.MaskFileIo;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class MaskSaveTask implements Function0<Boolean> {
    public final File file;
    public final ByteBuffer alphaBuffer;
    public final ByteBuffer maskBuffer;
    public final Bitmap bitmap;
    public final MASK_MODE maskMode;
    public final Bitmap alphaBitmap;
    public final AtomicReference<Exception> errorRef;

    public MaskSaveTask(File file, ByteBuffer alphaBuffer, ByteBuffer maskBuffer, Bitmap bitmap, MASK_MODE maskMode, Bitmap alphaBitmap, AtomicReference<Exception> errorRef) {
        this.file = file;
        this.alphaBuffer = alphaBuffer;
        this.maskBuffer = maskBuffer;
        this.bitmap = bitmap;
        this.maskMode = maskMode;
        this.alphaBitmap = alphaBitmap;
        this.errorRef = errorRef;
    }

    @Override
    public Boolean invoke() {
        File file0 = file;
        File parent = file0.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        try {
            if (alphaBuffer != null) {
                // Lengths come from the bitmaps' byte counts, not from the buffers' capacities.
                // array() needs heap buffers backed by an accessible array; otherwise it throws,
                // and that error ends up in errorRef.
                MaskFileIo.writeMask(file0.getPath(), maskBuffer.array(), bitmap.getByteCount(), bitmap.getWidth(), bitmap.getHeight(), maskMode, true, alphaBuffer.array(), alphaBitmap.getByteCount());
            } else {
                // alphaBitmap may be null on this path, so none of its members are read here.
                MaskFileIo.writeMask(file0.getPath(), maskBuffer.array(), bitmap.getByteCount(), bitmap.getWidth(), bitmap.getHeight(), maskMode, false, null, -1);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            errorRef.set(e);
            return false;
        }

    }
}
