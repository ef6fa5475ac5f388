/*
 * Function that reads a stored mask file and rebuilds it as an ALPHA_8 bitmap wrapped with its
 * stored mask mode. It returns null when readMask yields no data.
 */
package app.recognize.save;

import android.graphics.Bitmap;

import app.mask.io.MaskBitmap;
import app.mask.io.MaskData;
import app.mask.io.MaskFileIo;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import kotlin.jvm.functions.Function0;

import java.nio.ByteBuffer;

public final class MaskLoader implements Function0 {
    public final String maskPath;

    public MaskLoader(String maskPath) {
        this.maskPath = maskPath;
    }

    @Override
    public final Object invoke() {
        String path = this.maskPath;
        MaskData readMask = MaskFileIo.readMask(path);
        MaskBitmap maskBitmap;
        if (readMask == null) {
            maskBitmap = null;
        } else {
            ByteBuffer maskBuffer = readMask.mask;
            // ALPHA_8 uses one byte per pixel, so for example a 100 by 50 mask needs 5000 bytes in
            // the buffer.
            Bitmap bitmap = Bitmap.createBitmap(readMask.width, readMask.height, Bitmap.Config.ALPHA_8);
            bitmap.copyPixelsFromBuffer(maskBuffer);
            MASK_MODE maskMode = readMask.mode;
            maskBitmap = new MaskBitmap(maskMode, bitmap);
        }

        return maskBitmap;
    }
}
