/*
 * Forwards every ExtendedStore call to the SaveBackend given at construction, and adds static
 * readers that try memory caches before disk. Mask and frame reads look up MaskBitmapCache or
 * FrameBitmapCache by path. Only on a miss do they call ExternalFilesDirectory.readLocked with a
 * loader for that path. Each save gives the backend a Saver: its onDeleted evicts the path from
 * the matching cache so later reads go to disk, and its onSaved hands a write task to
 * RecognizerFileManager.markRecognized. saveFeature and the Safe variants catch
 * RecognizerSaveException, print it and return nothing or null.
 */
package app.recognize.save;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import androidx.annotation.Nullable;

import app.file.external.ExternalFilesDirectory;
import app.mask.io.MaskBitmap;
import app.mask.io.MaskData;
import app.mask.io.MaskFileIo;
import app.recognize.cache.CacheBitmap;
import app.recognize.cache.FrameBitmapCache;
import app.recognize.cache.MaskBitmapCache;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.spi.ExtendedStore;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveBackend.Saver;
import app.recognize.save.spi.SaveCallbacks;
import app.recognize.mask.store.RecognizerFileManager;
import app.recognize.save.writer.CachedJpegSaver;
import app.recognize.save.writer.GzipMaskSaver;
import app.recognize.save.writer.MaskSaver;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.file.SaveEnum;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.RecognizerSaveException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 将识别结果的保存与读取委托给 {@link SaveBackend}，并优先读取内存缓存
 */
public class RecognizeSaver implements ExtendedStore {
    /**
     * Format writers keyed by SaveEnum; the constructor puts only JPG and GZIP, so any other key
     * maps to null.
     */
    public final Map<SaveEnum, MaskSaver> savers = new HashMap<>();
    public final SaveBackend backend;

    /**
     * On a cache hit, copies the cached mask into heap buffers of width*height bytes each. A
     * 100x50 mask yields a 5000-byte mask buffer, plus a second 5000-byte buffer only when an
     * iframe bitmap is cached; otherwise the iframe buffer stays null and hasIframe is false. A
     * cache miss reads the file instead.
     */
    public static MaskData getCachedMask(String savePath) {
        CacheBitmap cached = MaskBitmapCache.instance.get(savePath);
        ByteBuffer iframeBuffer = null;
        MaskData maskData = null;
        if (cached != null) {
            boolean hasIframe = cached.iFrameBitmap != null;
            int width = cached.maskBitmap.getWidth();
            int height = cached.maskBitmap.getHeight();
            int size = width * height;
            // one byte per pixel for the mask and its optional iframe
            ByteBuffer maskBuffer = ByteBuffer.allocate(size);
            // copyPixelsToBuffer leaves the position after the written bytes, so the rewind below
            // is needed or readers of the MaskData would find no remaining data.
            cached.maskBitmap.copyPixelsToBuffer(maskBuffer);
            ((Buffer) maskBuffer).position(0);
            // The iframe buffer takes the mask's size, so the iframe bitmap must not hold more
            // pixel bytes than the mask.
            if (cached.iFrameBitmap != null) {
                iframeBuffer = ByteBuffer.allocate(size);
                cached.iFrameBitmap.copyPixelsToBuffer(iframeBuffer);
                ((Buffer) iframeBuffer).position(0);
            }
            maskData = new MaskData(hasIframe, cached.mode, maskBuffer, width, height, iframeBuffer);
        }
        if (maskData != null) return maskData;

        return ExternalFilesDirectory.INSTANCE.readLocked(
                savePath, MaskData.class, () -> MaskFileIo.readMask(savePath)
        );
    }

    /**
     * Wraps the cached mask bitmap and mode in a MaskBitmap without reading pixels into buffers as
     * getCachedMask does; on a miss it loads through MaskLoader for the same path.
     */
    public static MaskBitmap getCachedFeatures(String savePath) {
        CacheBitmap cached = MaskBitmapCache.instance.get(savePath);
        MaskBitmap maskData;
        if (cached == null) {
            maskData = null;
        } else {
            maskData = new MaskBitmap(cached.mode, cached.maskBitmap);
        }
        if (maskData != null) return maskData;

        return ExternalFilesDirectory.INSTANCE.readLocked(
                savePath, MaskBitmap.class, new MaskLoader(savePath)
        );
    }

    public RecognizeSaver(SaveBackend saveBackend) {
        backend = saveBackend;
        savers.put(SaveEnum.JPG, new CachedJpegSaver());
        savers.put(SaveEnum.GZIP, new GzipMaskSaver());
    }

    public static Bitmap loadBitmap(String path) {
        return loadBitmapWithOptions(path, null);
    }

    public static Bitmap loadBitmapWithOptions(String path, BitmapFactory.Options option) {
        // try the cache first
        Bitmap bitmap = FrameBitmapCache.instance.get(path);
        // On a cache hit option is ignored and nothing is decoded.
        if (bitmap != null) return bitmap;

        // otherwise decode from the file
        return ExternalFilesDirectory.INSTANCE.readLocked(
                path, Bitmap.class, () -> BitmapFactory.decodeFile(path, option)
        );
    }

    /**
     * 素材替换与保存
     *
     * @param path      原图的path
     * @param frame     frame序列
     * @param maskPath  替换的mask的路径
     * @param feature   用于保存的feature
     * @param overwrite 是否是一定要覆盖
     */
    public void saveFeature(String path, long frame, String maskPath, FeatureEnum feature, String iFrame, boolean overwrite) {
        // The backend gets a ReplaceMaskCallback built from maskPath, feature, iFrame and
        // overwrite. A RecognizerSaveException is only printed, so callers cannot tell failure
        // from success.
        try {
            backend.saveFeatureFile(
                    path, frame, feature, iFrame, overwrite, new ReplaceMaskCallback(maskPath, feature, iFrame, overwrite)
            );
        } catch (RecognizerSaveException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecognizedMap getRecord(String file) {
        return backend.getRecord(file);
    }

    @Override
    public RecognizedMap queryRecord(String saveRoot, long wantedFrame, int quality, int limit, boolean isForce, long fps,
                                     boolean shouldRead, List<Pair<FeatureEnum, String>> amidst) {
        return backend.queryRecord(saveRoot, wantedFrame, quality, limit, isForce, fps, shouldRead, amidst);
    }

    @Nullable
    @Override
    public String findSavedPath(String wantedKey, long wantedFrame) {
        return backend.findSavedPath(wantedKey, wantedFrame);
    }

    @Override
    public void markSaved(String file, FeatureEnum wantedKey, String saveKey, long wantedFrame) {
        backend.markSaved(file, wantedKey, saveKey, wantedFrame);
    }

    @Override
    public void renameFile(String from, String to, long wantedFrame) {
        // Passes the shared MergeCallback.INSTANCE as the FileHandler the backend is given for
        // merging feature ids from one folder into the other.
        backend.renameFile(from, to, wantedFrame, MergeCallback.INSTANCE);
    }

    @Nullable
    @Override
    public MaskInfoResult findEntry(String file, long wantedFrame, FeatureEnum wantedKey, String saveKey) {
        return backend.findEntry(file, wantedFrame, wantedKey, saveKey);
    }

    @Nullable
    @Override
    public String findPath(String file, long wantedFrame, FeatureEnum wantedKey, String saveKey) {
        return backend.findPath(file, wantedFrame, wantedKey, saveKey);
    }

    @Override
    public String saveBitmap(String file, long frame, Bitmap bitmap) throws RecognizerSaveException {
        // onDeleted evicts the path from FrameBitmapCache so loadBitmap no longer returns the
        // removed frame. onSaved casts folder to RecognizerFileManager, so any other SaveCallbacks
        // type throws ClassCastException. It records the frame as ORIGIN with a null category and
        // precise false, and writes it through a JpgSaveTask.
        return backend.saveBitmap(file, frame, new Saver() {
            @Override public void onDeleted(@Nullable String savePath) { FrameBitmapCache.instance.cache.remove(savePath); }

            @Override public void onSaved(SaveCallbacks folder, MaskFileInfo infoPair, boolean iframe, int index, String savePath) throws Exception {
                ((RecognizerFileManager) folder).markRecognized(infoPair, index, FeatureEnum.ORIGIN, null, false, new JpgSaveTask(RecognizeSaver.this, bitmap, infoPair, index, iframe));
            }
        });
    }

    @Nullable
    @Override
    public String saveMask(String file, long frame, Bitmap bitmap, FeatureEnum wantedKey, String saveKey, boolean overwrite, MASK_MODE payload, Bitmap iframe) throws RecognizerSaveException {
        // Same flow as saveBitmap, with three differences. Eviction hits MaskBitmapCache, so
        // getCachedMask and getCachedFeatures miss. The write is a GzipSaveTask carrying the mask,
        // mode and optional iframe. wantedKey, saveKey and overwrite become markRecognized's
        // feature, category and precise flag.
        return backend.saveFeatureFile(file, frame, wantedKey, saveKey, overwrite, new Saver() {
            @Override public void onDeleted(@Nullable String savePath) { MaskBitmapCache.instance.cache.remove(savePath); }

            @Override public void onSaved(SaveCallbacks folder, MaskFileInfo infoPair, boolean isIFrame, int index, String savePath) throws Exception {
                ((RecognizerFileManager) folder).markRecognized(infoPair, index, wantedKey, saveKey, overwrite, new GzipSaveTask(RecognizeSaver.this, bitmap, infoPair, wantedKey, saveKey, index, isIFrame, payload, iframe));
            }
        });
    }

    @Override
    public boolean hasRecord(String file, FeatureEnum wantedKey, String saveKey, String iframe) {
        return backend.saveWith(file, wantedKey, saveKey, iframe, new PathSaveInfo(wantedKey, saveKey, iframe));
    }

    @Override
    public void saveSize(String file, Pair<Integer, Integer> size, FeatureEnum wantedKey, String saveKey) {
        backend.saveSize(file, size, wantedKey, saveKey, new FeatureSaveInfo(wantedKey, saveKey));
    }

    @Override
    public String saveBitmapSafe(String path, long frame, Bitmap bitmap) {
        // Same as saveBitmap except that it uses a BitmapSaveCallback and returns null on failure.
        try { return backend.saveBitmap(path, frame, new BitmapSaveCallback(bitmap)); }
        catch (RecognizerSaveException e) { e.printStackTrace(); return null; }
    }

    @Override
    public String saveMaskSafe(String saveRoot, long wantedFrame, Bitmap maskData, FeatureEnum wantedKey,
                               String saveKey, boolean override, MASK_MODE mode, Bitmap iframe) {
        try {
            // Returns null on RecognizerSaveException; the mask, iframe and mode travel to the
            // backend in a BitmapPairSaveCallback.
            return backend.saveFeatureFile(saveRoot, wantedFrame, wantedKey, saveKey, override, new BitmapPairSaveCallback(maskData, iframe, mode));
        } catch (RecognizerSaveException e) { e.printStackTrace(); return null; }
    }

    @Override
    public boolean containsFeature(String saveRoot, FeatureEnum wantedKey, String saveKey) {
        return backend.containsFeature(saveRoot, wantedKey, saveKey, new FeatureSaveInfoPair(wantedKey, saveKey));
    }
}
