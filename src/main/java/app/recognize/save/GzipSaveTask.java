/*
 * Deferred save task that writes a mask through the GZIP writer held in the saver's writer map.
 * The constructor captures the bitmap, file info, feature, file name, frame index, flag, mask mode
 * and an optional overlay bitmap. When run is called later, it forwards all of these unchanged to
 * saveMask, and any exception from the writer propagates out of run.
 */
package app.recognize.save;

import android.graphics.Bitmap;

import app.recognize.save.spi.SaveCallbacks;
import app.recognize.save.writer.MaskSaver;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.file.SaveEnum;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

public final class GzipSaveTask implements SaveCallbacks.SaveTask {
    public final RecognizeSaver saver;
    public final Bitmap bitmap;
    public final MaskFileInfo info;
    public final FeatureEnum feature;
    public final String fileName;
    public final int index;
    public final boolean flag;
    public final MASK_MODE mode;
    public final Bitmap overlay;

    public GzipSaveTask(RecognizeSaver saver, Bitmap bitmap, MaskFileInfo info, FeatureEnum feature, String fileName, int index, boolean flag, MASK_MODE mode, Bitmap overlay) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.info = info;
        this.feature = feature;
        this.fileName = fileName;
        this.index = index;
        this.flag = flag;
        this.mode = mode;
        this.overlay = overlay;
    }

    @Override
    public final void run() throws Exception {
        Bitmap bitmap = this.bitmap;
        MaskFileInfo info = this.info;
        FeatureEnum feature = this.feature;
        String fileName = this.fileName;
        int index = this.index;
        boolean flag = this.flag;
        MASK_MODE mode = this.mode;
        Bitmap overlay = this.overlay;
        // The writer is fetched from the saver's map each time run executes, so whatever writer is
        // registered for GZIP at that moment does the work.
        this.saver.savers.get(SaveEnum.GZIP).saveMask(bitmap, info, feature, fileName, index, flag, mode, overlay);
    }
}
