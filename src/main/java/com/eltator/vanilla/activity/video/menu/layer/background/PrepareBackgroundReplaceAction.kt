/*
 * Enters background replacement for a master clip. The timeline drawer and touch tools switch to
 * replacing mode. Inside a seek-presenter transaction, a mask picture-in-picture is created for
 * the master, added to playback, and its human mask resource is prepared. When a recompressed file
 * exists, the mask uses it and is scaled back up; playback then shows only the master and the mask
 * and is held to the master's time range.
 */
package com.eltator.vanilla.activity.video.menu.layer.background

import com.eltator.library.recognize.bean.map.feature.FeatureEnum
import com.eltator.library.video.bean.clip.MaskPicInPic
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.track.PicInPicTrack
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import app.video.keyframe.adjust.TimelineController
import app.video.timeline.build.TimelineBuilder
import background.layer.MaskCompleteListener
import background.layer.MaskListenerWrapper
import app.video.edit.action.VideoEditPresenter
import java.io.File

internal class PrepareBackgroundReplaceAction(
    private val presenter: VideoEditPresenter,
    private val master: Master,
    private val listener: MaskPresenter.ItemCallback,
    private val compressPath: String?
) : () -> Unit {
    override fun invoke() {
        val drawer = presenter.timelineController
        val toucher = presenter.handle
        val player = presenter.playbackController
        drawer.setDrawerMode(DrawerMode.REPLACING)
        drawer.requestLayout()
        drawer.setVisibility(false)
        drawer.setHighlighted(false)
        val timelineController = toucher as TimelineController
        timelineController.seekTool.setReplacing(true)
        // Flags (true, false) belong to replace mode; EndBackgroundReplaceAction sets them back to
        // (true, true).
        timelineController.effectTool.setFlingFlags(true, false)

        val record = presenter.seekPresenter.beginTransaction()
        // If the track limit is hit, the transaction is rolled back so the seek model is left as
        // before, and the exception still reaches the caller.
        val result = try {
            presenter.seekPresenter.createReplaceMask(master)
        } catch (e: TrackNumLimitException) {
            presenter.seekPresenter.rollbackTransaction(record)
            throw e
        }
        val track = result.track as PicInPicTrack
        val pic = result.clip as MaskPicInPic
        pic.forceSelectFeature(FeatureEnum.HUMAN)
        presenter.playbackController.createPicInPicTrack(presenter.seekPresenter.tracks, track, pic)
        presenter.maskPresenter.prepareResource(
            pic, false,
            MaskListenerWrapper(presenter, listener), MaskCompleteListener(presenter)
        )

        presenter.seekPresenter.startReplace(master)
        drawer.setSelection(presenter.seekView.scrollX, 0)
        drawer.tryMoveClip(master, false)

        val maskPic = result.clip as MaskPicInPic
        // compressPath comes from the recompression check; if the file is missing, the mask keeps
        // its original source and size.
        if (compressPath != null && File(compressPath).exists()) {
            maskPic.attachItem.isUHDVideoSrc = false
            maskPic.attachItem.compressPath = compressPath
            val currentSize = TimelineBuilder.getVideoSize(compressPath)
            if (currentSize != null) {
                maskPic.attachItem.width = currentSize[0].toFloat()
                maskPic.attachItem.height = currentSize[1].toFloat()
                // 按原视频与压缩后视频的宽度之比放大画中画
                val masterSize = TimelineBuilder.getVideoSize(master.attachItem.path)
                if (masterSize != null) {
                    // For example, a 3840-wide master source and a 1920-wide compressed file give
                    // a scale of 2.0. The scale is applied only while the matrix's x-scale entry
                    // is at most 1, so a mask that is already enlarged is not scaled again.
                    val scale = masterSize[0] / (currentSize[0] * 1.0f)
                    val baseMatrix = maskPic.baseMatrix
                    val values = FloatArray(9)
                    baseMatrix.getValues(values)
                    if (values[0] <= 1.0f) {
                        maskPic.baseMatrix.preScale(scale, scale)
                        maskPic.matrix.preScale(scale, scale)
                    }
                }
                presenter.playbackController.replacePicInPicClip(maskPic, maskPic)
                presenter.playbackController.refresh()
                presenter.seekPresenter.notifyClipChanged()
            }
        }
        player.showOnlyMasterAndMaskPic(maskPic, true)
        // These edges hold playback to the master's in and out points until
        // EndBackgroundReplaceAction cancels them.
        player.assignLeftEdge(master.inPoint)
        player.assignRightEdge(master.outPoint)
    }
}
