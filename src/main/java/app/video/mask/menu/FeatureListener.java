/*
 * Callback receiving the FeatureEnum value each time a feature is reported as changed.
 */
package app.video.mask.menu;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

public interface FeatureListener {
    void onFeatureChanged(FeatureEnum featureEnum);
}
