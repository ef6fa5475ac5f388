/*
 * Returns the bitmap for a media path and frame, and prefers a frame the ExtendedStore already
 * saved over a fresh grab. A miss runs GrabImageAction inside GrabSession.grabPath, which passes
 * its results back through atomic references. A freshly grabbed bitmap is then saved in the
 * background by CacheFrameTask. GrabResult carries a path and, if present, a bitmap; when the
 * bitmap is null, it is loaded from the path.
 */
package recognize.grab;

import android.graphics.Bitmap;

import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;
import com.eltator.library.recognize.recognize.grab.GrabImageAction;

import app.log.AppLog;
import app.recognize.save.RecognizeSaver;
import app.recognize.save.spi.ExtendedStore;
import app.recognize.spi.ConfigProvider;
import app.util.store.AppContext;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReference;

public final class PoolGrabber {

    public final ExtendedStore fileManager;
    public final FrameDecoder frameDecoder;
    public final FrameCache frameCache;
    public final GrabSession grabSession;

    public PoolGrabber(ExtendedStore fileManager) {
        Intrinsics.checkNotNullParameter(fileManager, "mFileManager");
        this.fileManager = fileManager;
        this.frameDecoder = new FrameDecoder();
        // ConfigProvider's holder must be filled before construction; a null value fails
        // checkNotNull here.
        Object instance = ConfigProvider.holder.valueHolder.value;
        Intrinsics.checkNotNull(instance);
        this.frameCache = ((ConfigProvider) instance).config();
        this.grabSession = new GrabSession();
    }

    public Bitmap grabFrame(String file, long frame, boolean multi) throws RecognizerSaveException {
        Intrinsics.checkNotNullParameter(file, "path");
        // Single-frame sources are always keyed at frame 0, so every request for them hits the
        // same saved entry.
        if (!multi) {
            frame = 0L;
        }
        GrabResult result;
        // 1. 开始查询缓存
        String savedPath = fileManager.findSavedPath(file, frame);
        // A stored path gives a result with no bitmap, which leaves the load to the end of the
        // method.
        if (savedPath != null) {
            AppLog.debug("RecognizerPoolGrabber", "path:" + file + ",frame:" + (frame / 33333) + ",本地");
            result = new GrabResult(savedPath, null);
        } else {
            AtomicReference<Bitmap> bitRef = new AtomicReference<>();
            AtomicReference<String> pathRef = new AtomicReference<>();
            // A result placed in ref is used as is; otherwise bitRef and pathRef are read. The
            // boolean returned by grabPath is not consulted.
            AtomicReference<GrabResult> ref = new AtomicReference<>();
            grabSession.grabPath(file,
                    new GrabImageAction(this, file, frame, ref, multi, bitRef, pathRef));

            GrabResult result0 = ref.get();
            if (result0 != null) {
                result = result0;
            } else {
                Bitmap bitmap2 = bitRef.get();
                String path1 = pathRef.get();
                ((AppContext.MainHandlerHolder) null).instance.executor.execute(new CacheFrameTask(this, file, frame, bitmap2));
                AppLog.debug("RecognizerPoolGrabber", "path:" + file + ",frame:" + (frame / 33333) + ",视频读取");
                // pathRef must have been set by the action; if it is null, this throws before any
                // result is built.
                Intrinsics.checkNotNullExpressionValue(path1, "originPath");
                result = new GrabResult(path1, bitmap2);
            }
        }
        Bitmap bitmap = result.bitmap;
        // A null bitmap means only a path is known, so the image is read from disk. A null load
        // fails the check below instead of being returned.
        if (bitmap == null) {
            bitmap = RecognizeSaver.loadBitmap(result.path);
            Intrinsics.checkNotNullExpressionValue(bitmap, "run {\n            RecognizerFileManager.readOrigin(result.path)\n        }");
        }
        return bitmap;
    }

    /**
     * Pairs a non-null path with an optional bitmap. Equality and hash use both fields, and a null
     * bitmap hashes as 0, so equal results hash alike.
     */
    public static final class GrabResult {
        public final String path;
        public final Bitmap bitmap;

        public GrabResult(String path, Bitmap bitmap) {
            Intrinsics.checkNotNullParameter(path, "path");
            this.path = path;
            this.bitmap = bitmap;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GrabResult)) return false;

            GrabResult that = (GrabResult) o;

            if (!Intrinsics.areEqual(path, that.path)) return false;
            if (!Intrinsics.areEqual(bitmap, that.bitmap)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            int result = path.hashCode();
            result = 31 * result + (bitmap == null ? 0 : bitmap.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "Result(path=" + path + ", bmp=" + bitmap + ')';
        }
    }
}
