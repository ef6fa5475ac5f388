/*
 * Starts a voice recording by allocating a new record clip and pointing the recorder at a uniquely
 * named WAV file. Capture and its worker thread start only if an AudioRecord exists, and a
 * progress loop starts in every case.
 */
package app.recording

import app.thread.AppThreads
import app.video.effect.PlayTask
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.bean.clip.RecordAudio
import java.io.File
import java.util.UUID

class RecordingStartTask(val presenter: VoiceRecordLayer) : PlayTask {

    override fun execute() {
        // Null when no audios exist yet, otherwise the last one, which is passed to
        // addRecordAudio.
        val lastRecord: RecordAudio? =
                if (presenter.audios.isNotEmpty()) presenter.audios[presenter.audios.size - 1] else null

        val result = presenter.mInstruction.presenterManager.addRecordAudio(lastRecord)
        presenter.currentClip = result.clip as RecordAudio
        val outputPath = File(FileUtils.getFilesDir(FileUtils.FILE.RECORDING), "${UUID.randomUUID()}.wav").path
        with(presenter.recorder) {
            this.outputPath = outputPath
            listener = RecordSession(presenter, outputPath)
            audioRecord?.run {
                startRecording()
                recording = true
                AppThreads.instance.executor.execute(RecordingWorker())
            }
        }
        AppThreads.instance.executor.execute(RecordProgressLoop(presenter))
    }
}
