@file:JvmName("RecordingFinisher")

package app.recording

import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.RecordAudio
import com.eltator.library.video.bean.track.AudioTrack
import app.video.edit.action.VideoEditPresenter

/**
 * Clips handed to the playback controller when a recording is saved; cleared afterwards.
 */
@JvmField
var audibleClips: ArrayList<Clip>? = null

/**
 * Finishes a recording. This writes the recorded file to the clip it was allocated to (if both the
 * clip and the path exist).
 *
 * @param recordAudio Clip being finished
 * @param recordPath  Recorded file path
 */
fun VideoEditPresenter.saveRecording(recordAudio: RecordAudio?, recordPath: String?) {
    // The result is stored only when both the clip and the path exist.
    if (recordAudio != null && recordPath != null) {
        val clipSet = presenterManager.setRecordingResult(recordAudio.id, recordPath)
        playbackController.addMusic(clipSet.track as AudioTrack, clipSet.clip as Audio)
        opManager.addRecordAudio(listOf(recordAudio))
    }

    // The pending clips are handed over once and then cleared, so a repeated call does not finish
    // them again.
    audibleClips?.also {
        presenterManager.resetSeekState()
        playbackController.finishRecording(it)
        audibleClips = null
    }

    // Runs on every call, even when nothing was saved.
    syncManager.syncNow()
}
