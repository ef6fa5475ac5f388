/*
 * Renders a single clip for mask editing on top of VideoMatrixTextureView. It supplies an
 * EditMaskRender for the mask and adds no background clip. Its mosaic layer is a separate track of
 * a blank image tinted solid white, and the video clip is added at its in/start/end range with its
 * speed applied. getMaskTime and getGlobalMaskTime turn the current playback position into a mask
 * timestamp in clip-local or global time, and seekTo keeps seeks inside the bound clip's range.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.editlayer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import app.video.util.VideoUtils
import recognize.mask.RecognizeTrack
import app.video.effect.gl.SolidColorFx
import app.mask.render.EditMaskRender
import app.mask.render.MaskFxRenderer
import app.video.timeline.build.TimelineBuilder
import com.meicam.sdk.NvsVideoClip
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE
import com.eltator.vanilla.activity.video.matrix.VideoMatrixTextureView
import kotlin.math.max
import kotlin.math.min

open class EditLayerTextureView(context: Context?, attrs: AttributeSet?) :
    VideoMatrixTextureView(context, attrs) {

    /**
     * The clip is cast to RecognizeTrack without a check, so any other clip type throws
     * ClassCastException here.
     */
    override fun createMaskFx(clip: Clip?): MaskFxRenderer =
        EditMaskRender(clip as RecognizeTrack, null)

    /**
     * Left empty, so no background clip is added to this timeline.
     */
    override fun createBgClip(clip: Clip) {

    }

    /**
     * Appends a new track holding the blank image from 0 to duration, with motion animation off
     * and a bottom-level white SolidColorFx.
     */
    override fun createMosaicClip(duration: Long): NvsVideoClip {
        return mTimeline.appendVideoTrack().run {
            appendClip(TimelineBuilder.getBlankImageFile().path, 0L, duration).also {
                it.imageMotionMode = 1
                it.setImageMotionAnimationEnabled(false)
                VideoUtils.addRendererFx(it, FX_TYPE.BOTTOM, SolidColorFx(Color.WHITE))
            }
        }
    }

    override fun createMosaicClip(clip: Clip) {
        // The clip's outPoint is the duration, so the white track runs from timeline start to the
        // clip's end.
        createMosaicClip(clip.outPoint)
    }

    override fun createNvsClip(clip: Video) {
        mNvsClip = mTrack.addClip(clip.attachItem.path, clip.inPoint, clip.start, clip.end).also {
            it.changeSpeed(clip.speed, !clip.isSpeedToneModify)
        }
    }

    fun getMaskTime(): Long {

        // Returns 0 when the view is not ready, when no clip is bound, or when the clip is not a
        // Video.
        if (!isReady) {
            return 0L
        }

        val clip = mClip ?: return 0L
        val clipTimeStamp = clip.convertInternalTimeStamp(currentPosition)
        return if(clip is Video) {
            clip.getSeekMaskTime(clipTimeStamp, clipTimeStamp)
        } else {
            0L
        }

    }

    fun getGlobalMaskTime(): Long {

        if (!isReady) {
            return 0L
        }

        val clip = mClip ?: return 0L
        val clipTimeStamp = clip.convertInternalTimeStamp(currentPosition)
        return if(clip is Video) {
            // Same lookup as getMaskTime, but the clip-local mask time is converted back to
            // timeline time.
            clip.convertGlobalTimeStamp(clip.getSeekMaskTime(clipTimeStamp, clipTimeStamp))
        } else {
            0L
        }

    }


    override fun getTimelineTag(): String =
        "EDIT"

    override fun seekTo(value: Long, override: Boolean) {
        // Clamps to the clip range: with inPoint 1000, outPoint 5000 and value 7000 it seeks to
        // 5000. With no clip, the value passes unchanged.
        super.seekTo(mClip?.run {
            max(inPoint, min(outPoint, value))
        } ?: value, override)
    }
}
