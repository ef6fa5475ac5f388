/*
 * Deletes clips listed in a finished record from their tracks once the record is ready: Music and
 * MusicEffect clips are cast to Audio and deleted through the audio track editor, and Ending clips
 * are cast to Master and deleted from the master video track.
 */
package app.editor.clip.cleanup

import app.timeline.mastertrack.MasterVideoTrack
import app.video.picinpic.PicInPicEditorImpl
import com.eltator.library.record.AbsRecord
import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Ending
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Music
import com.eltator.library.video.bean.clip.MusicEffect
import editor.audio.track.AudioTrackEditor

class ClipRemover : AuxCompileExporter.RecordCallback {
    override fun onRecordReady(
        lastRecord: AbsRecord,
        mMasterOp: MasterVideoTrack,
        mPicInPicOp: PicInPicEditorImpl,
        mAudioOp: AudioTrackEditor
    ) {
        // Clips of any other type fall into the empty else branch and stay where they are.
        lastRecord.clips.forEach { clip: Clip ->
            when (clip) {
                is Music,
                is MusicEffect -> mAudioOp.delete(clip as Audio)

                is Ending -> mMasterOp.delete(clip as Master)

                else -> {
                }
            }
        }
    }
}
