/*
 * Adapts an MsBeautyEffect to BaseEffect, using its default, left and right values as the slider's
 * anchor and bounds, and adds icon resources, a name and an active flag.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape.bean

import app.video.beauty.effect.BaseEffect
import app.video.effect.model.MsBeautyEffect
import java.io.Serializable

data class MsBeautyValueEffect(
    val negativeRes: Int,
    val activeRes: Int,
    val name: String,
    var isActive: Boolean,
    var beautyEffect: MsBeautyEffect,
    val initAutoProgress: Float = 0f,
    val initCurrentProgress: Float = 0f
) :
    BaseEffect(initAutoProgress, initCurrentProgress), Serializable, Cloneable {
    override fun anchorEffectValue(): Float {
        return beautyEffect.defaultFxValue
    }

    override fun leftEffectValue(): Float {
        return beautyEffect.leftFxValue
    }

    override fun rightEffectValue(): Float {
        return beautyEffect.rightFxValue
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun copy(): BaseEffect {
        // Calls the generated data-class copy, not itself; the current progress values become the
        // new instance's initial ones, and the same beautyEffect object is shared rather than
        // duplicated.
        return this.copy(
            negativeRes, activeRes, name, isActive, beautyEffect, autoProgress, currentProgress
        ).also {
            // These flags are not constructor parameters, so the generated copy would not carry
            // them over.
            it.isEffectSelected = isEffectSelected
            it.isEffectAdjusting = isEffectAdjusting
            it.isEffectClosed = isEffectClosed
        }
    }
}
