/*
 * Models the "no makeup" option as a BaseEffect that starts closed and has no effect range. copy
 * rebuilds it from the current progress values and then restores the selected, closed and
 * adjusting flags, which the constructor alone would reset.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

import app.video.beauty.effect.BaseEffect

/**
 * 无妆容选项，默认关闭
 */
data class NoMakeupValueEffect(
    val icon: Int,
    val name: String,
    val makeupType: String,
    val initAutoProgress: Float = 0f,
    val initCurrentProgress: Float = 0f
) : BaseEffect(initAutoProgress, initCurrentProgress) {
    init {
        // Runs after the BaseEffect constructor, so every new instance starts closed, copies
        // included, until copy sets the flag.
        isEffectClosed = true
    }

    override fun copy(): BaseEffect {
        return NoMakeupValueEffect(icon, name, makeupType, autoProgress, currentProgress).apply {
            isEffectSelected = this@NoMakeupValueEffect.isEffectSelected
            isEffectClosed = this@NoMakeupValueEffect.isEffectClosed
            isEffectAdjusting = this@NoMakeupValueEffect.isEffectAdjusting
        }
    }

    override fun anchorEffectValue(): Float = 0f

    override fun leftEffectValue(): Float = 0f

    override fun rightEffectValue(): Float = 0f

    /**
     * The progress range is -100 to 100, while the anchor, left and right effect values are all 0.
     */
    override fun leftPgsValue(): Float = -100f

    override fun rightPgsValue(): Float = 100f

}
