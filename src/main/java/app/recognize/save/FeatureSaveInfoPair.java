/*
 * Immutable holder of a feature and a name that serves the save backend as a Lookup; it carries
 * data only.
 */
package app.recognize.save;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.recognize.save.spi.SaveBackend;

public final class FeatureSaveInfoPair implements SaveBackend.Lookup {
    public final FeatureEnum feature;
    public final String name;

    public FeatureSaveInfoPair(FeatureEnum feature, String name) {
        this.feature = feature;
        this.name = name;
    }
}
