/*
 * Writes and reads mask records as a gzip-compressed Okio stream of big-endian fields. writeMask
 * lays out a leading int, a flag byte, mode, width and height, a length-prefixed mask, and a
 * length-prefixed frame when the flag is 1. readMask consumes the same fields in the same order
 * into a MaskData. The format carries no field names, so both methods must change together.
 */
package app.mask.io;

import android.util.Log;

import kotlin.io.CloseableKt;
import okio.Okio;

import com.eltator.library.base.utils.recognize.MASK_MODE;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.GzipSink;
import okio.GzipSource;
import okio.RealBufferedSink;
import okio.RealBufferedSource;

public final class MaskFileIo {

    /**
     * Returns null rather than throwing when the file is missing, truncated or not gzip, and logs
     * the error with the path.
     */
    public static final MaskData readMask(final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        try {
            BufferedSource source;
            try {
                source = new RealBufferedSource(new GzipSource(Okio.source(new File(path))));
                Throwable th1 = null;
                try {
                    // The leading int is read and discarded; writeMask always puts 1 there.
                    source.readInt();
                    boolean iFrame = source.readByte() == 1;
                    int mask_mode = source.readInt();
                    // Any mode value other than 0 becomes MINUS, so an unknown value is not
                    // rejected.
                    MASK_MODE mode = mask_mode == 0 ? MASK_MODE.ADD :
                            MASK_MODE.MINUS;
                    int width = source.readInt();
                    int height = source.readInt();


                    // Reads the length, then exactly that many bytes; a length beyond the
                    // remaining data makes the read throw, which ends in the null return.
                    ByteBuffer mask = ByteBuffer.wrap(source.readByteArray(source.readInt()));
                    mask.position(0);

                    ByteBuffer iFrameData = null;
                    if (iFrame) {
                        iFrameData = ByteBuffer.wrap(source.readByteArray(source.readInt()));
                        iFrameData.position(0);
                    }
                    return new MaskData(iFrame, mode, mask, width, height, iFrameData);
                } catch (Throwable open_error) {
                    th1 = open_error;
                    throw open_error;
                } finally {
                    // Closes the source; if closing also fails after an earlier error, that close
                    // error is attached as suppressed instead of replacing th1.
                    CloseableKt.closeFinally(source, th1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("", path + " read error", e);
                return null;
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("", path + " read error", e);
            return null;
        }
    }

    /**
     * Writes only the first maskBufferSize bytes of mask and the first length bytes of
     * iFrameBuffer, and both counts must fit their arrays. Errors propagate as IOException after
     * the sink is closed.
     */
    public static final void writeMask(
             String path,
             byte[] mask,int maskBufferSize,
            int width,int height,
             MASK_MODE mode,
            boolean iFrame,byte[]iFrameBuffer,int length
    ) throws IOException {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(mask, "maskBuffer");
        Intrinsics.checkNotNullParameter(mode, "mode");
        BufferedSink buffer = new RealBufferedSink(new GzipSink(Okio.sink(new File(path))));
        Throwable th2 = null;
        try {
            buffer.writeInt(1);
            // The flag follows the same test that guards the frame section, so iFrame true with a
            // null buffer writes flag 0 and no frame.
            buffer.writeByte(iFrame && iFrameBuffer != null ? 1 : 0);
            buffer.writeInt(mode.getValue());
            buffer.writeInt(width);
            buffer.writeInt( height);
            buffer.writeInt(maskBufferSize);
            buffer.write(mask, 0, maskBufferSize);
            if (iFrame && iFrameBuffer != null) {
                buffer.writeInt(length);
                buffer.write(iFrameBuffer, 0, length);
            }
        } catch (Throwable th3) {
            th2 = th3;
            throw th3;
        } finally {
            CloseableKt.closeFinally(buffer, th2);
        }
    }
}
