package app.recognize.save.spi;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import java.util.Set;

/**
 * Keeps the frames whose masks are imprecise, per mask folder, feature and category.
 */
public interface SaveCallback {
    void markImprecise(int frame, MaskFileInfo maskFolder, FeatureEnum featureEnum, String category, boolean isImprecise);

    void removeImprecise(Set<Integer> impreciseFrames, MaskFileInfo maskFolder, FeatureEnum featureEnum, String category);

    Set<Integer> transferImprecise(MaskFileInfo fromMask, MaskFileInfo toMask, int newFrame, FeatureEnum featureEnum, String category);
}
