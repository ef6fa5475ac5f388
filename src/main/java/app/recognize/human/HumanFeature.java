/*
 * Binds the FindSegManager base to the HUMAN feature value and adds no behaviour of its own.
 */
package app.recognize.human;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import recognize.model.recognizer.impl.FindSegManager;

public final class HumanFeature extends FindSegManager {

    public HumanFeature() {
        super(FeatureEnum.HUMAN);
    }

}
