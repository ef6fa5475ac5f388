/*
 * Local-export variant of ExportTemplatePresenter, working on state it inherits (progress values,
 * listener, outputFile, record, streamingContext, destroyed). It blends recognition and compile
 * progress into one value. When the listener reports an interruption, it writes output to the DCIM
 * app folder. On compile end it scans the file into the media store and reports its path.
 */
package com.eltator.vanilla.template.business;

import android.media.MediaScannerConnection;

import androidx.lifecycle.LifecycleOwner;

import app.core.VideoUtils;
import app.template.edit.TemplateExporter;

import com.meicam.sdk.NvsTimeline;
import com.eltator.library.base.utils.file.FileUtils;

public final class ExportLocalVideoPresenter extends ExportTemplatePresenter {

    public ExportLocalVideoPresenter(TemplateExporter.ExportUiCallback callback, LifecycleOwner lifecycleOwner, Long draftId) {
        super(callback, lifecycleOwner, draftId);
    }

    @Override
    public void updateProgress() {
        float recognizeCurrentProgress;
        if (recognizeProgress < 100) {
            // Until recognition reaches 100 the two are averaged, e.g. recognize 40 and compile 20
            // report 30; after that only compile progress is reported.
            recognizeCurrentProgress = (recognizeProgress + compileProgress) / 2;
        } else {
            recognizeCurrentProgress = compileProgress;
        }
        if (listener != null) {
            listener.onProgress(recognizeCurrentProgress);
        }
    }

    @Override
    public void generateOutputFile() {
        boolean interrupted = listener != null && listener.isInterrupted();
        if (interrupted) {
            // The file name is the current epoch milliseconds plus ".mp4", so each interrupted
            // export gets a new file in the DCIM folder.
            outputFile = new java.io.File(FileUtils.getDcimVanillaDir(), System.currentTimeMillis() + ".mp4");
        } else {
            super.generateOutputFile();
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline timeline) {
        // After destroy the timeline is left alone and no callback fires.
        if (destroyed) {
            return;
        }
        if (streamingContext != null) {
            streamingContext.removeTimeline(timeline);
        }
        String filePath = null;
        if (outputFile != null) {
            // Scanning lets the gallery and other media apps see the new file; no callback is
            // passed, so the scan result is not waited for.
            MediaScannerConnection.scanFile(VideoUtils.sAppContext, new String[]{outputFile.getPath()}, null, null);
            filePath = outputFile.getAbsolutePath();
        }
        if (filePath != null && listener != null) {
            listener.onExportSuccess(filePath, record == null ? null : record.readBackgroundColor());
        }
        // Cleared after each compile, so the next export has to generate its output file again.
        outputFile = null;
    }
}
