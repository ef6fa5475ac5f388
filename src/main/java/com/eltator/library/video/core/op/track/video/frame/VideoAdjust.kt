/*
 * Builds a fixed, ordered list of FloatValueFx helpers in the constructor, each pairing an SDK
 * effect name and parameter name with two getters that read the parameter's value from a Video
 * clip or from a keyframe. applyAdjustments walks that list in order, gets an effect for each
 * helper through createEffect and hands it, together with the clip, to the helper's resetFx. The
 * same clipSync is passed unchanged to every helper, and createEffect adds an extra setting only
 * for beauty-type helpers.
 */
package com.eltator.library.video.core.op.track.video.frame

import video.keyframe.fx.FloatValueFx
import app.timeline.mastertrack.ClipSync
import com.meicam.sdk.NvsVideoClip
import com.meicam.sdk.NvsVideoFx
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.core.op.utils.FxManager.FX_TYPE

class VideoAdjust(clipSync: ClipSync?) {
    /**
     * Insertion order here is the order in which applyAdjustments processes the helpers, and
     * several entries share one effect name but differ by parameter or FX_TYPE.
     */
    val helpers = ArrayList<FloatValueFx>()

    init {
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST,
                "BasicImageAdjust",
                "Saturation",
                { clip -> clip.adjustSaturation },
                { keyFrame -> keyFrame.adjustSaturation },
                clipSync))
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST,
                "BasicImageAdjust",
                "Contrast",
                { clip -> clip.adjustContrast },
                { keyFrame -> keyFrame.adjustContrast },
                clipSync))
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST,
                "BasicImageAdjust",
                "Brightness",
                { clip -> clip.adjustBrightness },
                { keyFrame -> keyFrame.adjustBrightness },
                clipSync))

        // Sharpness is multiplied by 4 in both getters, so a stored 0.5 reaches the "Amount"
        // parameter as 2.0, and clip and keyframe values stay on the same scale.
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_SHARP,
                "Sharpen",
                "Amount",
                { clip -> clip.adjustSharpness * 4 },
                { keyFrame -> keyFrame.adjustSharpness * 4 },
                clipSync))

        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_DARK_ANGLE,
                "Vignette",
                "Degree",
                { clip -> clip.adjustDarkAngle },
                { keyFrame -> keyFrame.adjustDarkAngle },
                clipSync))

        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_TINT,
                "Tint",
                "Temperature",
                { clip -> clip.adjustTemperature },
                { keyFrame -> keyFrame.adjustTemperature },
                clipSync))
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_TINT,
                "Tint",
                "Tint",
                { clip -> clip.adjustTint },
                { keyFrame -> keyFrame.adjustTint },
                clipSync))

        // These four share the "BasicImageAdjust" effect name with Saturation, Contrast and
        // Brightness but carry FX_TYPE.ADJUST_BASIC_IMAGE instead of FX_TYPE.ADJUST.
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_BASIC_IMAGE,
                "BasicImageAdjust",
                "Highlight",
                { clip -> clip.adjustHighlight },
                { keyFrame -> keyFrame.adjustHighlight },
                clipSync))
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_BASIC_IMAGE,
                "BasicImageAdjust",
                "Shadow",
                { clip -> clip.adjustShadow },
                { keyFrame -> keyFrame.adjustShadow },
                clipSync))
        // Black point is scaled by 10 and negated, so a stored 0.3 is sent as -3.0, and a stored
        // -0.2 is sent as 2.0.
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_BASIC_IMAGE,
                "BasicImageAdjust",
                "Blackpoint",
                { clip -> -(clip.adjustBlackPoint * 10) },
                { keyFrame -> -(keyFrame.adjustBlackPoint * 10) },
                clipSync))
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_BASIC_IMAGE,
                "BasicImageAdjust",
                "Exposure",
                { clip -> clip.adjustExposure },
                { keyFrame -> keyFrame.adjustExposure },
                clipSync))
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_BEAUTY,
                "Beauty",
                "Reddening",
                { clip -> clip.adjustReddening },
                { keyFrame -> keyFrame.adjustReddening },
                clipSync))
        // The Strength and Whitening getters return 0 for every clip and every keyframe, so these
        // two parameters do not follow any stored clip or keyframe value.
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_BEAUTY,
                "Beauty",
                "Strength",
                { 0f },
                { 0f },
                clipSync))
        helpers.add(
            FloatValueFx(
                FX_TYPE.ADJUST_BEAUTY,
                "Beauty",
                "Whitening",
                { 0f },
                { 0f },
                clipSync))
    }

    /**
     * Returns whatever helper.createFx yields for the clip, and only helpers whose valueType is
     * ADJUST_BEAUTY get the extra boolean set before it is returned.
     */
    fun createEffect(helper: FloatValueFx, nvsVideoClip: NvsVideoClip): NvsVideoFx {
        val effect = helper.createFx(nvsVideoClip)
        // Beauty effects start with the SDK's default beauty switched off
        if (helper.valueType == FX_TYPE.ADJUST_BEAUTY) {
            effect.setBooleanVal("Default Beauty Enabled", false)
        }
        return effect
    }

    fun applyAdjustments(clip: Video, nvsVideoClip: NvsVideoClip) {
        // createEffect is called once per helper, so a beauty helper's effect has the
        // default-beauty flag set before resetFx receives it.
        helpers.forEach { helper ->
            helper.resetFx(clip, createEffect(helper, nvsVideoClip))
        }
    }
}
