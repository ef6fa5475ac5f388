/*
 * Turns a Compose preset into an adjustable effect on a fixed 0 to 1 range with its anchor at 0,
 * and holds the single-makeup effects it drives. The compose value works as an offset. Each
 * single's applied value is its own applied value moved by how far the compose has shifted from
 * its initValue. resetToInit restores both levels, and copy gives each single its own copy.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean

import android.text.TextUtils
import app.video.beauty.effect.BaseEffect

data class ComposeMakeupValueEffect(val composeMakeup: Compose) : BaseEffect() {
    /**
     * The list starts empty, and nothing in this class fills it except copy.
     */
    val singleMakeupVes: MutableList<SingleMakeupValueEffect> = arrayListOf()

    init {
        setCurrentEffectValue(composeMakeup.initValue)
    }

    fun findSingleMakeupById(makeupId: String): SingleMakeupValueEffect? {
        singleMakeupVes.forEach {
            // This is a linear scan that returns the first match. TextUtils.equals also treats two
            // null ids as equal.
            if (TextUtils.equals(it.singleMakeup.uniqueId, makeupId)) {
                return it
            }
        }
        return null
    }

    fun getSingleApplyEffectValueById(makeupId: String): Float {
        val target = findSingleMakeupById(makeupId) ?: return 0f
        // For example, with initValue 0.6 and applyEffectValue 0.8 the change is 0.2, so a single
        // applied at 0.5 yields 0.7. The result is not clamped to the 0 to 1 range.
        val valueChange = applyEffectValue - composeMakeup.initValue
        return target.applyEffectValue + valueChange
    }

    fun containSingleMakeup(makeupId: String): Boolean {
        singleMakeupVes.forEach {
            if (TextUtils.equals(it.singleMakeup.uniqueId, makeupId)) return true
        }
        return false
    }

    fun getSingleApplyPgsById(makeupId: String): Float {
        // A missing id returns 0 here, before any conversion. A found id has its shifted value
        // converted to progress through effectToPgs.
        findSingleMakeupById(makeupId) ?: return 0f
        val singleApplyEffectValue = getSingleApplyEffectValueById(makeupId)
        return effectToPgs(singleApplyEffectValue)
    }

    override fun anchorEffectValue(): Float {
        return 0f
    }

    override fun leftEffectValue(): Float {
        return 0f
    }

    override fun rightEffectValue(): Float {
        return 1f
    }

    fun resetToInit() {
        setCurrentEffectValue(composeMakeup.initValue)
        singleMakeupVes.forEach {
            it.resetToInit()
        }
    }

    /**
     * The copy gets its own list of copied singles plus the progress and the adjusting, closed and
     * selected flags.
     */
    override fun copy(): BaseEffect {
        // The singles are copied one by one so that changing the copy's singles leaves this
        // instance untouched. composeMakeup.copy() is a data-class copy, so its singleMakeups list
        // is still shared.
        val singleCopyList = arrayListOf<SingleMakeupValueEffect>()
        singleMakeupVes.forEach {
            singleCopyList.add(it.copy() as SingleMakeupValueEffect)
        }
        return ComposeMakeupValueEffect(composeMakeup.copy()).also {
            it.singleMakeupVes.clear()
            it.singleMakeupVes.addAll(singleCopyList)
            it.autoProgress = autoProgress
            it.currentProgress = currentProgress
            it.isEffectAdjusting = isEffectAdjusting
            it.isEffectClosed = isEffectClosed
            it.isEffectSelected = isEffectSelected
        }
    }
}
