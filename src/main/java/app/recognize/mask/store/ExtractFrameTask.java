/*
 * Adds a page for one timestamp to a recognized map's origin page set, then reports the resulting
 * frame path to an optional Saver. The page index is the timestamp divided by the provider's start
 * time. The caller gets its output through the shared AtomicReference: the frame path on success,
 * or evictPage's return value if the save fails.
 */
package app.recognize.mask.store;

import com.eltator.library.recognize.bean.file.MaskFileInfo;

import app.core.common.provider.TimeProvider;
import app.cache.pages.PageSet;
import recognize.mask.map.RecognizedMap;
import app.recognize.save.spi.SaveBackend.Saver;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 提取帧任务
 */
public final class ExtractFrameTask implements Function0 {
    public final RecognizerSaveBackend manager;
    public final RecognizedMap cache;
    public final long timestamp;
    public final String filePath;
    public final Saver listener;
    public final int index;
    public final AtomicReference result;

    public ExtractFrameTask(RecognizerSaveBackend manager,
                            RecognizedMap cache,
                            long timestamp,
                            String filePath,
                            Saver listener,
                            int index,
                            AtomicReference result) {
        this.manager = manager;
        this.cache = cache;
        this.timestamp = timestamp;
        this.filePath = filePath;
        this.listener = listener;
        this.index = index;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        try {
            PageSet originEntry = this.cache.getOriginEntry();
            // Page index is an integer division, for example timestamp 5000 with start time 1000
            // gives page 5; the same expression is recomputed for eviction.
            originEntry.addPage((int)(this.timestamp / TimeProvider.provider.getInstance().getStartTime()));
            String path = originEntry.getPathForPosition(this.timestamp);
            try {
                MaskFileInfo info = ((MaskGlobalStore)this.manager.infoStore).findGlobal(this.filePath);
                if (listener != null) {
                    this.listener.onSaved(this.manager.categoryStore, info, this.cache.isVideo(), this.index, path);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Undoes the page just added by evicting the same index, stores evictPage's return
                // value for the caller and reports failure with false.
                this.result.set(originEntry.evictPage((int)(this.timestamp / TimeProvider.provider.getInstance().getStartTime())));
                return false;
            }

            this.result.set(path);
        } finally {
            if (listener != null) {
                this.listener.onDeleted((String)this.result.get());
            }
        }

        return true;
    }
}
