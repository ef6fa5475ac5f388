/*
 * Adds a frame lock for a video on the seek presenter, applies it to playback and then records it
 * in the op manager, returning the lock or null. On a track-limit failure it rolls the transaction
 * back, shows the exception's toast and returns null. If playback fails with a null pointer, it
 * reports diagnostics and rethrows.
 */
package com.eltator.vanilla.activity.video.instruction.module

import recognize.mask.RecognizeTrack
import app.core.VideoUtils
import app.track.impl.TrackerHub
import app.video.edit.action.VideoEditPresenter
import com.eltator.library.video.bean.FrameLock
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException
import com.eltator.vanilla.ex.LockFrameNullException
import java.io.File

class LockFrameInternalAction(
    private val presenter: VideoEditPresenter,
    private val video: Video,
    private val framePath: String,
    private val timeStamp: Long,
    private val timeStampInVideo: Long
) : () -> FrameLock? {

    override fun invoke(): FrameLock? {
        // The count is taken before addFrameLock so a track-limit failure can roll back
        // whatever that call began.
        val count = presenter.seekPresenter.beginTransaction()
        val frameLock: FrameLock? = try {
            presenter.seekPresenter.addFrameLock(
                video,
                framePath,
                timeStamp,
                timeStampInVideo
            )
        } catch (e: TrackNumLimitException) {
            presenter.seekPresenter.rollbackTransaction(count)
            VideoUtils.showToastRes(
                presenter.activity, e.toastStrId
            )
            return null
        }
        // When the lock is null, the method returns without a rollback and without touching
        // playback or the op manager.
        frameLock ?: return null
        try {
            presenter.playbackController.lockFrame(
                presenter.seekPresenter.trackList,
                frameLock
            )
        } catch (e: NullPointerException) {
            val path = video.attachItem.path
            val file = File(path)
            // Semicolon-joined diagnostics: whether the video is a RecognizeTrack, its path and
            // whether that file exists, start, end, in and out points, the frame path and whether
            // it exists, then both timestamps.
            val info = (video is RecognizeTrack).toString() + ";" + path + ";" + file.exists() + ";" + video.start + ";" + video.end + ";" + video.inPoint + ";" + video.outPoint + ";" + framePath + ";" + File(
                framePath
            ).exists() + ";" + timeStamp + ";" + timeStampInVideo
            val throwable: Exception = LockFrameNullException(info, e)
            TrackerHub.instance.trackError(throwable)
            throwable.printStackTrace()
            // Rethrowing here means the op manager never records a lock that playback failed to
            // apply.
            throw e
        }
        presenter.opManager.lockFrame(frameLock)
        return frameLock
    }
}
