package app.template.edit;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.eltator.vanilla.activity.video.op.Record;

import app.video.effect.TimelineEditor;

/**
 * Contract for the template preview: seeking to a position within a start-end range, showing the
 * export dialog for a record and timeline editor, and reporting readiness. PreviewCallback
 * supplies a frame bitmap and receives preview-closed and cover-saved events.
 */
public interface TemplatePreviewView {
    void seekTo(int position, int start, int end);

    /**
     * 展示导出对话框
     */
    void showExportDialog(
            FragmentActivity activity, Record record, TimelineEditor editor,
            boolean isEdit, Long draftId, String templateId, String templateName,
            Boolean showMusic, Boolean showMask);

    boolean isReady();

    interface PreviewCallback {
        Bitmap captureFrame();

        void onPreviewClosed();

        void onCoverSaved(String path);
    }
}
