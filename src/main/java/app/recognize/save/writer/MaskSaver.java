/*
 * Declares the one operation every mask writer implements: store a bitmap, with an optional second
 * bitmap, as a file and report that file's path.
 */
package app.recognize.save.writer;

import android.graphics.Bitmap;

import com.eltator.library.base.utils.recognize.MASK_MODE;
import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

public interface MaskSaver {

    /**
     * 存储 mask
     *
     * @param fileInfo 文件信息
     * @return 存储路径
     */
    String saveMask(Bitmap raw, MaskFileInfo fileInfo, FeatureEnum feature, String tag,
                    int index, boolean isCover, MASK_MODE maskMode, Bitmap iFrame) throws Exception;
}
