/*
 * Stores one RecognizeDesc for a frame in two ways. It passes an AddRecognizeDescToCacheAction to
 * customRecognizer.runForPathFrame, then writes a .desc file in a thing_desc_v1 folder under the
 * item's custom feature folder through ExternalFilesDirectory's write lock. Each outcome goes to a
 * debug log line, and no failure is thrown or returned to the caller.
 */
package app.r5.rule;

import com.eltator.library.recognize.bean.RecognizeDesc;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.project.thing.pre.RecognizeThingDescManager;
import com.eltator.library.recognize.seg.project.thing.pre.AddRecognizeDescToCacheAction;
import com.eltator.library.recognize.seg.project.thing.pre.SaveDescResultAction;

import app.core.VideoUtils;
import app.file.external.ExternalFilesDirectory;
import app.log.AppLog;
import app.recognize.save.SavePaths;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class RecognizeDescSaver {
    public static final RecognizeDescSaver INSTANCE = new RecognizeDescSaver();

    public final void save(String itemPath, String category, long pts, RecognizeDesc recognizeDesc) {
        Intrinsics.checkNotNullParameter(itemPath, "itemPath");
        Intrinsics.checkNotNullParameter(category, "category");
        Intrinsics.checkNotNullParameter(recognizeDesc, "desc");
        // The recognizer gets this value divided by 33333 and narrowed to int, while the cache
        // action gets frame itself.
        long frame = VideoUtils.toFramePts(pts);
        RecognizeThingDescManager manager = RecognizeThingDescManager.INSTANCE;
        Intrinsics.checkNotNullParameter(category, "path");
        Intrinsics.checkNotNullParameter(recognizeDesc, "recognizeDesc");
        // category serves as the path argument and also keys the cache action.
        RecognizeThingDescManager.customRecognizer.runForPathFrame(category, (int) (frame / 33333L),
                new AddRecognizeDescToCacheAction(frame, category, recognizeDesc));

        // This folder is never created here; if it is not already a directory, nothing is written
        // and only the log records it.
        File descFolder = SavePaths.featureFile(itemPath, FeatureEnum.CUSTOM, category);
        Intrinsics.checkNotNullParameter(recognizeDesc, "recognizeDesc");
        // toFramePts is applied a second time, to frame rather than pts, and the result is only
        // used in the log line.
        long logFrame = VideoUtils.toFramePts(frame);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("frame: ");
        stringBuilder.append(logFrame);

        if (!descFolder.isDirectory()) {
            stringBuilder.append(" descFolder not a dir");
        } else {
            File subDescFolder = new File(descFolder, "thing_desc_v1");
            // The second exists check covers mkdir returning false because the folder appeared in
            // the meantime; only a folder still missing counts as an error.
            if (!subDescFolder.exists() && !subDescFolder.mkdir() && !subDescFolder.exists()) {
                stringBuilder.append(" file create error");
            } else {
                // The name is VideoUtils.toFrameIndex(frame) plus ".desc", so saving the same
                // frame again targets the same file.
                File descFile = new File(subDescFolder, VideoUtils.toFrameIndex(frame) + ".desc");
                // SaveDescResultAction runs under the file lock; a false result is logged as a
                // JSON write error.
                if (ExternalFilesDirectory.INSTANCE.writeLockedFile(descFile,
                        new SaveDescResultAction(descFile, recognizeDesc))) {
                    stringBuilder.append(" write to ");
                    stringBuilder.append((Object) descFile.getAbsolutePath());
                } else {
                    stringBuilder.append(" file write json error");
                }
            }
        }

        // Every branch reaches this call, so each save logs exactly one line starting with the
        // frame.
        AppLog.debug("RecognizeThingDescManager", stringBuilder.toString());
    }
}
