/*
 * Turns a finished save callback into a queued per-frame file write. The four fields fix the
 * feature, category, controller and detection text for one save. onSaved null-checks them and
 * wraps them in a MaskSaveTask, together with the saved mask info, frame index and mirror flag. It
 * then hands that task to the recognizer file manager through markRecognized.
 */
package app.beauty.mask;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.recognize.mask.store.RecognizerFileManager;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureSaveListener implements SaveBackend.Saver {
    public final FeatureEnum feature;
    public final String category;
    public final MaskController controller;
    public final String beautyDetection;

    @Override
    public final void onSaved(SaveCallbacks mask, MaskFileInfo maskFileInfo, boolean mirror, int frameIndex, String path) throws Exception {
        MaskController mask1 = controller;
        FeatureEnum feature1 = feature;
        String category1 = category;
        String detection = beautyDetection;
        Intrinsics.checkNotNullParameter(feature1, "$feature");
        Intrinsics.checkNotNullParameter(category1, "$category");
        Intrinsics.checkNotNullParameter(mask1, "this$0");
        Intrinsics.checkNotNullParameter(detection, "$beautyDetection");
        // The SaveCallbacks argument must actually be a RecognizerFileManager, or the cast on the
        // next line throws ClassCastException before the task is handed over.
        MaskSaveTask maskSaveTask = new MaskSaveTask(mask1, detection, maskFileInfo, feature1, category1, frameIndex, mirror);
        ((RecognizerFileManager) mask).markRecognized(maskFileInfo, frameIndex, feature1, category1, false, maskSaveTask);
    }

    public FeatureSaveListener(FeatureEnum feature, String category, MaskController controller, String beautyDetection) {
        this.feature = feature;
        this.category = category;
        this.controller = controller;
        this.beautyDetection = beautyDetection;
    }
}
