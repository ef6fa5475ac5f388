package app.template.edit;

import java.util.List;

import recognize.mask.RecognizeTrack;

/**
 * Contract for exporting recognize tracks between a start and an end, as video or not. It comes
 * with callbacks for export start, progress and finish.
 */
public interface ClipExporter {
    void export(List<? extends RecognizeTrack> clips, long start, long end, boolean isVideo);

    interface ExportProgressCallback {
        void onExportProgress(List<? extends RecognizeTrack> clips, float progress);

        void onExportStart(List<? extends RecognizeTrack> clips);

        void onExportFinish();
    }
}
