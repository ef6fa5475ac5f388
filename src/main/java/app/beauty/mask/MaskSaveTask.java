/*
 * Writes one frame's detection text to disk when run. The constructor only stores the values
 * captured by a save listener. run null-checks them and asks SavePaths for the file that matches
 * the mask path, frame index, mirror flag, feature and category. It then writes the text through
 * ExternalFilesDirectory's locked write with a StringWriteAction.
 */
package app.beauty.mask;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.save.StringWriteAction;

import app.file.external.ExternalFilesDirectory;
import app.file.external.FileLocker;
import app.recognize.save.SavePaths;
import app.recognize.save.spi.SaveCallbacks;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class MaskSaveTask implements SaveCallbacks.SaveTask {
    public final MaskController controller;
    public final String beautyDetection;
    public final MaskFileInfo maskInfo;
    public final FeatureEnum feature;
    public final String category;
    public final int frameIndex;
    public final boolean mirror;

    @Override
    public final void run() {
        MaskController mask = controller;
        String detection = beautyDetection;
        MaskFileInfo maskFileInfo = maskInfo;
        FeatureEnum feature = this.feature;
        String category = this.category;
        int frameIndex = this.frameIndex;
        boolean mirror = this.mirror;
        Intrinsics.checkNotNullParameter(mask, "this$0");
        Intrinsics.checkNotNullParameter(detection, "$beautyDetection");
        Intrinsics.checkNotNullParameter(feature, "$feature");
        Intrinsics.checkNotNullParameter(category, "$category");
        // A null field makes these checks throw before any path is built, so nothing is written
        // for an incomplete task.
        Intrinsics.checkNotNullExpressionValue(maskFileInfo, "maskInfo");
        // write the detection content into the frame file of the mask folder
        File frameFile = SavePaths.indexedFile(maskFileInfo.getPath(), frameIndex, mirror, feature, category);
        FileLocker locker = ExternalFilesDirectory.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(frameFile, "frameFile");
        // The write goes through the shared ExternalFilesDirectory instance rather than straight
        // to the file, so it happens inside that locker's writeLockedFile; the action carries both
        // the target file and the text.
        locker.writeLockedFile(frameFile, new StringWriteAction(frameFile, detection));
    }

    public MaskSaveTask(MaskController controller, String beautyDetection, MaskFileInfo maskInfo, FeatureEnum feature, String category, int frameIndex, boolean mirror) {
        this.controller = controller;
        this.beautyDetection = beautyDetection;
        this.maskInfo = maskInfo;
        this.feature = feature;
        this.category = category;
        this.frameIndex = frameIndex;
        this.mirror = mirror;
    }
}
