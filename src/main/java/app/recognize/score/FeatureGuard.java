/*
 * Write lock whose keys are built from the feature name. It serialises work per feature, per
 * feature and path, or per feature, path and frame, and returns whatever the locked function
 * reports.
 */
package app.recognize.score;

import app.file.external.FileLocker;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.functions.Function0;

import kotlin.text.StringsKt;

public final class FeatureGuard extends FileLocker {
    public final FeatureEnum featureEnum;

    public FeatureGuard(FeatureEnum mFeatureEnum) {
        super(mFeatureEnum.name());
        this.featureEnum = mFeatureEnum;
    }

    public final boolean runForPathFrame(String path, int frameIndex, Function0<Boolean> function0) {
        // Slashes in the path become dashes so the path forms a single key segment; for example,
        // HUMAN with a/b and frame 3 gives the key HUMAN/a-b/3.
        return this.writeLocked(featureEnum.name() + "/" + StringsKt.replace(path, "/", "-", false) + "/" + frameIndex, function0);
    }

    public final boolean runForPath(String path, Function0<Boolean> function0) {
        return this.writeLocked(featureEnum.name() + "/" + StringsKt.replace(path, "/", "-", false), function0);
    }

    public final boolean runForFeature(Function0<Boolean> function0) {
        return this.writeLocked(featureEnum.name(), function0);
    }
}
