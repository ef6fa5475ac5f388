/*
 * Contract for exporting a list of tracks through an NvsStreamingContext over a given duration.
 * ExportCallback receives a success or failure result for each file, progress updates and a final
 * all-finished signal.
 */
package app.template.mkn;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.vanilla.template.business.model.GrayScaleVideoExportResult;

import java.util.List;

import recognize.mask.RecognizeTrack;

public interface VideoExporter {
    void export(NvsStreamingContext nvsStreamingContext, List<? extends RecognizeTrack> list, long duration, ExportCallback exportCallback);

    public interface ExportCallback {
        void onAllFinished();

        void onFailure(GrayScaleVideoExportResult grayScaleVideoExportResult);

        void onProgress(float progress);

        void onSuccess(GrayScaleVideoExportResult grayScaleVideoExportResult);
    }
}
