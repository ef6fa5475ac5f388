package app.recognize.save;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.recognize.save.spi.SaveBackend;

/**
 * Holds a feature, a directory and a name for the save backend's path handler.
 */
public final class PathSaveInfo implements SaveBackend.Filter {
    public final FeatureEnum feature;
    public final String dir;
    public final String name;

    public PathSaveInfo(FeatureEnum feature, String dir, String name) {
        this.feature = feature;
        this.dir = dir;
        this.name = name;
    }
}
