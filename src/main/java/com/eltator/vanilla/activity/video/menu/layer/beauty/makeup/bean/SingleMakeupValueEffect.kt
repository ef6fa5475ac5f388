/*
 * Wraps one SingleMakeup as a BaseEffect whose effect value runs from 0 at the anchor and left end
 * to 1 at the right. copy gives the new effect its own cloned SingleMakeup, then carries over both
 * progress values and the three flags.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

import com.eltator.library.video.bean.beauty.SingleMakeup
import app.video.beauty.effect.BaseEffect

//单个妆容状态
data class SingleMakeupValueEffect(val singleMakeup: SingleMakeup) : BaseEffect() {
    override fun anchorEffectValue() = 0f

    override fun leftEffectValue() = 0f

    override fun rightEffectValue() = 1f

    override fun copy(): BaseEffect {
        val makeup = singleMakeup.clone()
        return SingleMakeupValueEffect(makeup).apply {
            this.autoProgress = this@SingleMakeupValueEffect.autoProgress
            this.currentProgress = this@SingleMakeupValueEffect.currentProgress
            this.isEffectAdjusting = this@SingleMakeupValueEffect.isEffectAdjusting
            this.isEffectClosed = this@SingleMakeupValueEffect.isEffectClosed
            this.isEffectSelected = this@SingleMakeupValueEffect.isEffectSelected
        }
    }

    //重置
    fun resetToInit() {
        // The reset target is the makeup's own initValue, not the anchor value of 0.
        setCurrentEffectValue(singleMakeup.initValue)
    }
}
