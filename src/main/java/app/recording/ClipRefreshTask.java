/*
 * Main-thread task posted by RecordProgressLoop that asks the editor to refresh the clip being
 * recorded, by its id, so the timeline follows the growing take.
 */
package app.recording;

import com.eltator.library.video.bean.clip.Clip;

import app.video.edit.action.VideoEditPresenter;

public final class ClipRefreshTask implements Runnable {
    public final VoiceRecordLayer layer;

    @Override // java.lang.Runnable
    public final void run() {
        VoiceRecordLayer layer = this.layer;
        // Refreshes queued just before a stop can still run afterwards; this check turns them into
        // no-ops.
        if (layer.recording) {
            VideoEditPresenter mInstruction = layer.mInstruction;
            Clip recordAudio = layer.currentClip;
            mInstruction.editor.refreshClip(recordAudio.getId());
        }
    }

    public ClipRefreshTask(VoiceRecordLayer recordAudioLayer) {
        this.layer = recordAudioLayer;
    }
}
