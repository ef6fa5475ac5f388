/*
 * Immutable holder pairing a feature with a name, handed to the save backend as its Notifier.
 */
package app.recognize.save;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.recognize.save.spi.SaveBackend;

public final class FeatureSaveInfo implements SaveBackend.Notifier {
    public final FeatureEnum feature;
    public final String name;

    public FeatureSaveInfo(FeatureEnum feature, String name) {
        this.feature = feature;
        this.name = name;
    }
}
