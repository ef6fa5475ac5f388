/*
 * Binds the inherited find-segment manager to the head feature and adds nothing else.
 */
package app.head.recognize;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import recognize.model.recognizer.impl.FindSegManager;

public final class HeadFeatureConfig extends FindSegManager {
    public HeadFeatureConfig() {
        super(FeatureEnum.HEAD);
    }
}
