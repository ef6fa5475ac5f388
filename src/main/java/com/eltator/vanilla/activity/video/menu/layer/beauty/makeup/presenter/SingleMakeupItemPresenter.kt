/*
 * Keeps a list of makeup effects for one video clip, tracks which item is selected, and pushes
 * each change both to a refresh listener and, through the auto adjuster, onto the clip. Taps,
 * drags, compose choices, reset and the compare pair all end in effect changes, and most of them
 * go through updateSelection, which deselects the old item, selects the new one and may re-apply
 * it. Paths that read currentVideo need layerContext to be set first, and UI updates appear only
 * after bindView has supplied a listener. showPanel jumps to the no-makeup item and stores the
 * previous selection in savedPosition, and initView later restores it.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.presenter

import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.menu.layer.background.validateClip
import app.video.beauty.effect.BaseEffect
import beauty.context.AbstractBeautyContext
import beauty.context.BeautyContext
import beauty.effect.BeautyAutoAdjuster
import beauty.effect.BeautyEffectView
import beauty.effect.VideoEffectLoader
import app.beauty.makeup.EffectSelectListener
import app.beauty.makeup.MakeupRefreshListener
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupValueEffect
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.NoMakeupValueEffect
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeupValueEffect
import app.beauty.makeup.layer.SingleMakeupCallback

class SingleMakeupItemPresenter : BeautyEffectView, EffectSelectListener {

    /**
     * Null until bindView runs, and every UI call uses a safe call, so calls made before binding
     * change only the presenter's state.
     */
    private var refreshListener: MakeupRefreshListener? = null
    var videoEffectLoader: VideoEffectLoader? = null
    lateinit var layerContext: BeautyContext
    @JvmField
    var selectedPosition = 0
    /**
     * Holds the selection that showPanel leaves, so that initView can restore it. It goes back to
     * 0 after a restore.
     */
    private var savedPosition = 0
    @JvmField
    var effects: MutableList<BaseEffect> = mutableListOf()
    var autoAdjuster: BeautyAutoAdjuster? = null
    /**
     * dismiss removes this callback from layerContext. onAdded casts the clip to Video, so a clip
     * of any other type throws.
     */
    val beautyContextCallback = object : BeautyContext.BeautyContextCallback {
        override fun onReset() {
        }

        override fun onRemoved(data: Clip) {
            validateClip(this, data)
        }

        override fun onAdded(data: Clip) {
            val video = data as Video
            videoEffectLoader?.load(video, SingleMakeupCallback(this@SingleMakeupItemPresenter))
        }

    }

    /**
     * An index out of range returns without any effect. The no-makeup item closes itself and
     * leaves the list sent to the adjuster empty, while any other item toggles and is the only
     * effect re-applied.
     */
    override fun setValue(selectedIndex: Int) {
        val currentEffect = getEffect(selectedIndex) ?: return
        val planForSave = mutableListOf<BaseEffect>()
        if (currentEffect is NoMakeupValueEffect) {
            currentEffect.closeEffect(true)
        } else {
            currentEffect.toggleEffect()
            refreshListener?.refreshEffect(selectedIndex)
            planForSave.add(currentEffect)
        }
        refreshListener?.refreshRuler(currentEffect)
        autoAdjuster?.adjustToClip(currentVideo, planForSave, false) {}
    }

    /**
     * For a compose effect, each single effect whose uniqueId it contains is closed and set to the
     * compose progress. The selection moves to each match in turn: with matches at 2 and 5 and the
     * selection at 0, index 2 is selected, then index 5 replaces it. When no single effect
     * matches, or for the no-makeup item, index 0 is selected and re-applied, and any other type
     * changes nothing.
     */
    override fun applyEffect(composeVe: BaseEffect) {
        var theBestIndex = -1
        when (composeVe) {
            is NoMakeupValueEffect -> {
            }

            is ComposeMakeupValueEffect -> {
                for ((index, value) in effects.withIndex()) {
                    if (value is SingleMakeupValueEffect) {
                        val uniqueId = value.singleMakeup.uniqueId
                        if (composeVe.containSingleMakeup(uniqueId)) {
                            value.closeEffect(false)
                            value.adjustEffect(composeVe.getSingleApplyPgsById(uniqueId))
                            if (index == selectedPosition) {
                                refreshListener?.refreshEffect(selectedPosition)
                            } else {
                                updateSelection(index, selectedPosition, false)
                            }
                            theBestIndex = index
                        }
                    }
                }
                // Matches were selected with update set to false, so the adjuster does not run on
                // this path.
                if (theBestIndex >= 0) {
                    return
                }
            }

            else -> return
        }
        updateSelection(0, selectedPosition, true)
    }

    // Calls the action with the first "no makeup" effect and its position.
    fun forNoneEffect(action: (BaseEffect, Int) -> Unit) {
        // This holds the last index, which is -1 for an empty list, so the loop is skipped and the
        // action is never called.
        val size = effects.size - 1
        if (size >= 0) {
            for (i in 0..size) {
                if (effects[i] is NoMakeupValueEffect) {
                    action(effects[i], i)
                    break
                }
            }
        }
    }

    /**
     * If there is no no-makeup item, position 0 is used. Single effects return to their initial
     * values before the no-makeup item is selected and applied.
     */
    override fun reset() {
        var noneEffectPosition = 0
        forNoneEffect { _, index ->
            noneEffectPosition = index
        }
        val planForSave = mutableListOf<BaseEffect>()
        for (effect in effects) {
            if (effect !is NoMakeupValueEffect) {
                (effect as? SingleMakeupValueEffect)?.resetToInit()
                planForSave.add(effect)
            }
        }
        updateSelection(noneEffectPosition, selectedPosition, true)
        refreshListener?.refreshAllEffect()
        refreshListener?.selectPosition(noneEffectPosition)
    }

    /**
     * Set by showPanel and cleared by initView, and reported by isAnimating.
     */
    private var isComparing: Boolean = false

    override fun showPanel() {
        val planForSave = mutableListOf<BaseEffect>()
        var noneEffectPosition = 0
        isComparing = true
        forNoneEffect { effect,index->
            noneEffectPosition = index
            planForSave.add(effect)
        }
        // When the no-makeup item is already selected, nothing is saved and savedPosition keeps
        // its earlier value.
        if (noneEffectPosition == selectedPosition) {
            return
        }
        savedPosition = selectedPosition
        updateSelection(noneEffectPosition, selectedPosition, true)
    }

    override fun hidePanel() {
    }

    override fun initView() {
        var noneEffectPosition = 0
        isComparing = false
        forNoneEffect { _, index ->
            noneEffectPosition = index
        }
        if (noneEffectPosition == savedPosition) {
            return
        }
        // The saved item becomes the current one and the no-makeup item is deselected, which
        // reverses what showPanel did.
        updateSelection(savedPosition, noneEffectPosition, true)
        savedPosition = 0
    }

    override fun isAnimating(): Boolean {
        return isComparing
    }

    override fun bindView(itemView: MakeupRefreshListener) {
        this.refreshListener = itemView
        refreshAll()
    }

    override fun onChannelChange(oldIndex: Int, newIndex: Int) {
        updateSelection(oldIndex, newIndex, true)
    }

    override fun dismiss() {
        // The check avoids an access error when dismiss runs before layerContext was ever set.
        if (this::layerContext.isInitialized) layerContext.removeCallback(beautyContextCallback)
        videoEffectLoader?.cancel()
        autoAdjuster?.release()
    }

    override fun refresh() {
        onFinish()
    }

    override fun onFinish() {
        refreshListener?.selectPosition(selectedPosition)
        getCurrentEffect()?.let {
            refreshListener?.refreshRuler(it)
        }
    }

    override fun onDrag(progress: Float, isFirstTouch: Boolean) {
        val currentEffect = getCurrentEffect() ?: return
        val planForSave = mutableListOf<BaseEffect>()
        currentEffect.adjustEffect(progress)
        refreshListener?.refreshEffect(selectedPosition)
        planForSave.add(currentEffect)
        // isFirstTouch is passed on only from this path; every other caller passes false.
        autoAdjuster?.adjustToClip(currentVideo, planForSave, isFirstTouch) {}
    }

    /**
     * Throws if layerContext is unset or if its clip is not a Video.
     */
    val currentVideo: Video
        get() = layerContext.clip as Video

    fun refreshAll() {
        refreshListener?.refreshAllEffect(effects)
        refreshListener?.selectPosition(selectedPosition)
        getCurrentEffect()?.let {
            refreshListener?.refreshRuler(it)
        }
    }

    private fun getCurrentEffect(): BaseEffect? {
        return getEffect(selectedPosition)
    }

    private fun getEffect(index: Int): BaseEffect? {
        // Returns null for an empty list or an out-of-range index, so callers may pass any int.
        return if (effects.isEmpty() || index < 0 || index > effects.size - 1) {
            null
        } else {
            effects[index]
        }
    }

    /**
     * The last item is deselected before the new one is selected, so when now equals last the item
     * ends up selected. Only the new effect goes to the adjuster, and only when update is true.
     */
    private fun updateSelection(now: Int, last: Int, update: Boolean) {
        selectedPosition = now
        val planForSave = mutableListOf<BaseEffect>()
        getEffect(last)?.let { lastEffect ->
            lastEffect.selectedEffect(false)
            refreshListener?.refreshEffect(last)
        }
        getEffect(now)?.let { currentEffect ->
            currentEffect.selectedEffect(true)
            refreshListener?.refreshEffect(now)
            refreshListener?.refreshRuler(currentEffect)
            planForSave.add(currentEffect)
        }
        if (update) {
            autoAdjuster?.adjustToClip(currentVideo, planForSave, false) {}
        }
    }
}
