/*
 * Click handler for the record button that toggles a take. While recording it delegates to
 * stopRecording. Otherwise it switches the UI into recording state, hides confirm and cancel, and
 * disables the action button. It then collects the non-muted clips, prepares playback with them
 * and starts playback with a RecordingStartTask callback. Finally it logs a begin event and stores
 * the start time that stopRecording uses to compute the take's duration.
 */
package app.recording;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Clip;

import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.stat.event.EventReports;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;

import java.util.ArrayList;
import java.util.List;

public final class RecordToggleListener implements View.OnClickListener {
    public final VoiceRecordLayer layer;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VoiceRecordLayer layer = this.layer;
        if (layer.recording) {
            layer.stopRecording();
        } else if (!layer.recording) {
            ((VideoEditSubtitlePresenter) layer.mActivityCtrl).hideTipView();
            // The layer flag is set before playback starts, so stopRecording, the progress loop
            // and refresh tasks see the take as running.
            layer.recording = true;
            layer.tipView.setText(2131821182);
            layer.toggleView.setSelected(true);
            ((VideoEditSubtitlePresenter) layer.mActivityCtrl).actionButton.setEnabled(false);
            layer.hideCancelButton();
            layer.hideConfirmButton();
            VideoEditPresenter mInstruction = layer.mInstruction;
            RecordingStartTask playStartCallback = new RecordingStartTask(layer);
            // Pending synced work is cancelled before the clip list is read and playback is
            // prepared.
            mInstruction.getSyncManager().cancelPending();
            List<Clip> list = mInstruction.editor.getClips();
            // only clips that are not muted play along while recording
            RecordingFinisher.audibleClips = new ArrayList<>();
            for (Clip clip : list) {
                // Only a volume of exactly 0.0 is excluded; any other value, however small, still
                // plays during recording.
                if (!(clip.getVolume() == 0.0F)) {
                    RecordingFinisher.audibleClips.add(clip);
                }
            }
            mInstruction.getPlaybackController().prepareRecording(RecordingFinisher.audibleClips);
            mInstruction.editor.onRecordStart();
            mInstruction.getPlaybackController().play(playStartCallback);
            EventReports.Events events = EventReports.events;
            TrackerHub.instance.trackEvent("Audio_Voice_Begin");
            // stopRecording subtracts this value from the current time to report the take's
            // length.
            EventReports.recordStart = System.currentTimeMillis();
        }
        // Click tracking runs after both branches, for starts and stops alike.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public RecordToggleListener(VoiceRecordLayer recordAudioLayer) {
        this.layer = recordAudioLayer;
    }
}
