/*
 * Resolves a feature file by passing all five arguments unchanged to SavePaths.indexedFile and
 * returning its File. No checks or caching happen here.
 */
package app.provider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.core.common.provider.FeatureFileProvider;
import app.recognize.save.SavePaths;

import java.io.File;

public final class IFrameFileProvider implements FeatureFileProvider {
    @Override
    public File resolveFile(String str, int i, boolean z, FeatureEnum featureEnum, String str2) {
        return SavePaths.indexedFile(str, i, z, featureEnum, str2);
    }
}
