/*
 * A FindSegManager fixed to the BEAUTY feature, with no behaviour of its own.
 */
package recognize.model.beauty;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import recognize.model.recognizer.impl.FindSegManager;

/**
 * 美妆模型
 */
public final class BeautyModel extends FindSegManager {
    public BeautyModel () {
        super(FeatureEnum.BEAUTY);
    }
}
