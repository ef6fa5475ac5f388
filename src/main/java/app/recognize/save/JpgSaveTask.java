/*
 * Deferred save task that writes an original frame image through the saver's JPG writer. Unlike
 * the gzip task, it fixes the feature to ORIGIN and always uses the ADD mask mode. It passes no
 * overlay, and only the bitmap, file info, index and flag come from the constructor.
 */
package app.recognize.save;

import android.graphics.Bitmap;

import app.recognize.save.spi.SaveCallbacks;
import app.recognize.save.writer.MaskSaver;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.file.SaveEnum;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

public final class JpgSaveTask implements SaveCallbacks.SaveTask {
    public final RecognizeSaver saver;
    public final Bitmap bitmap;
    public final MaskFileInfo info;
    public final int index;
    public final boolean flag;

    public JpgSaveTask(RecognizeSaver saver, Bitmap bitmap, MaskFileInfo info, int index, boolean flag) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.info = info;
        this.index = index;
        this.flag = flag;
    }

    @Override
    public final void run() throws Exception {
        MaskSaver maskSaver = this.saver.savers.get(SaveEnum.JPG);
        Bitmap bitmap = this.bitmap;
        MaskFileInfo info = this.info;
        // ORIGIN's enum name doubles as the file name handed to the writer.
        FeatureEnum feature = FeatureEnum.ORIGIN;
        String featureName = feature.name();
        int index = this.index;
        boolean flag = this.flag;
        MASK_MODE mode = MASK_MODE.ADD;
        // The trailing null means this save has no overlay bitmap.
        maskSaver.saveMask(bitmap, info, feature, featureName, index, flag, mode, null);
    }
}
