/*
 * Keeps an ordered list of makeup effects for the beauty context's video clip, tracks one selected
 * index into it, and pushes changes to a bound view, a renderer and optional listeners. Effects
 * arrive asynchronously: the loader's callback replaces the list, takes the selected index from
 * the effects' own flags, then redraws the view. Selecting, dragging and toggling refresh the
 * affected rows, apply the resulting effects to the clip through adjustToClip, and in most paths
 * notify listeners. Compare mode moves the selected flag onto the "no makeup" item while leaving
 * selectedPosition untouched. layerContext must be set before any call that renders, because
 * getVideo reads it.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.presenter

import app.video.beauty.effect.BaseEffect
import beauty.context.AbstractBeautyContext
import beauty.context.BeautyContext
import beauty.effect.BeautyAutoAdjuster
import beauty.effect.BeautyEffectView
import beauty.effect.VideoEffectLoader
import app.beauty.makeup.EffectSelectListener
import app.beauty.makeup.MakeupRefreshListener
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.menu.layer.background.validateClip
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupValueEffect
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.NoMakeupValueEffect

/**
 * A null listener list simply means no notifications are sent.
 */
class ComposeMakeupItemPresenter(private val listeners: List<EffectSelectListener>?) :
    BeautyEffectView {

    private var view: MakeupRefreshListener? = null
    var renderer: BeautyAutoAdjuster? = null
    var loader: VideoEffectLoader? = null

    lateinit var layerContext: AbstractBeautyContext

    /**
     * May point outside effects (for example, before loading finishes); getEffect then returns
     * null, and callers skip their work.
     */
    private var selectedPosition: Int = 0
    /**
     * True only between showPanel and hidePanel, and reported through isAnimating.
     */
    private var comparing: Boolean = false

    private var effects: MutableList<BaseEffect> = mutableListOf()

    override fun onChannelChange(newPosition: Int, oldPosition: Int) {
        selectEffect(newPosition, oldPosition, true)
    }

    override fun onDrag(value: Float, animate: Boolean) {
        val current = getCurrentEffect() ?: return
        if (current is ComposeMakeupValueEffect) {
            // The view refresh, listener notification and rendering happen only when adjustEffect
            // reports a change, and only the current effect is rendered.
            if (current.adjustEffect(value)) {
                view?.refreshEffect(selectedPosition)
                getCurrentEffect()?.let { item ->
                    notifyListeners(item)
                }
                renderer?.adjustToClip(getVideo(), listOf(current), animate) {}
            }
        }
    }

    override fun onFinish() {
        view?.selectPosition(selectedPosition)
        getCurrentEffect()?.let {
            view?.refreshRuler(it)
        }
    }

    /**
     * Works on the item at index, not on selectedPosition, so toggling does not move the
     * selection.
     */
    override fun setValue(index: Int) {
        val current = getEffect(index) ?: return
        val valueEffects = mutableListOf<BaseEffect>()
        if (current is NoMakeupValueEffect) {
            // The no-makeup branch leaves valueEffects empty, so adjustToClip receives an empty
            // list, no listener is told and no row is refreshed.
            current.closeEffect(true)
        } else {
            current.toggleEffect()
            // Checked after toggling; a closed item is replaced in rendering and notifications by
            // the first no-makeup item.
            if (current.isEffectClosed()) {
                // Closing an item falls back to the "no makeup" item
                forNoneEffect { item, _ ->
                    valueEffects.add(item)
                    notifyListeners(item)
                }
            } else {
                valueEffects.add(current)
                notifyListeners(current)
            }
            view?.refreshEffect(index)
        }
        view?.refreshRuler(current)
        renderer?.adjustToClip(getVideo(), valueEffects, false) {}
    }

    // Runs the block on the first "no makeup" item, if there is one
    private fun forNoneEffect(block: (item: BaseEffect, index: Int) -> Unit) {
        // Stops at the first match, so later no-makeup items are ignored.
        for (index in effects.indices) {
            if (effects[index] is NoMakeupValueEffect) {
                block(effects[index], index)
                break
            }
        }
    }

    fun getVideo(): Video {
        // Throws if layerContext is not yet set or its clip is not a Video.
        return layerContext.clip as Video
    }

    fun loadEffects(clip: Video) {
        // With no loader, nothing loads and effects stays as it was.
        loader?.load(clip, EffectLoadCallback())
    }

    fun refreshAll() {
        view?.refreshAllEffect(effects)
        view?.selectPosition(selectedPosition)
        getCurrentEffect()?.let {
            view?.refreshRuler(it)
        }
    }

    override fun dismiss() {
        // The guard avoids a lateinit access error when dismiss runs before a context was
        // assigned.
        if (this::layerContext.isInitialized) layerContext.removeCallback(clipListener)
        loader?.cancel()
        renderer?.release()
    }

    inner class EffectLoadCallback : VideoEffectLoader.LoadCallback {
        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(effects: Any) {
            this@ComposeMakeupItemPresenter.effects.clear()
            // Clearing and refilling keeps the same list instance; the cast assumes the loader
            // delivers a list of BaseEffect.
            this@ComposeMakeupItemPresenter.effects.addAll(effects as MutableList<BaseEffect>)
            // The last selected item wins: with items 1 and 3 flagged, selectedPosition becomes 3;
            // with none flagged, the old index stays.
            for (i in this@ComposeMakeupItemPresenter.effects.indices) {
                val effect = this@ComposeMakeupItemPresenter.effects[i]
                if (effect.isEffectSelected()) {
                    selectedPosition = i
                }
            }
            refreshAll()
        }
    }

    fun getCurrentEffect(): BaseEffect? {
        return getEffect(selectedPosition)
    }

    fun getEffect(index: Int): BaseEffect? {
        if (effects.isEmpty()) {
            return null
        }
        // For a list of 4 items, indices 0 to 3 are returned, while -1 or 4 give null.
        return if (index < 0 || index > effects.size - 1) {
            null
        } else effects[index]
    }

    override fun isAnimating(): Boolean {
        return comparing
    }

    override fun reset() {
        // Stays 0 when the list has no no-makeup item.
        var index: Int = 0
        forNoneEffect { _, position ->
            index = position
        }
        // animate is false, so resetting never notifies listeners.
        selectEffect(index, selectedPosition, false)
        view?.refreshAllEffect()
        view?.selectPosition(index)
    }

    fun selectEffect(newPosition: Int, oldPosition: Int, animate: Boolean) {
        // Computed before the assignment: re-selecting index 2 while 2 is selected sends no
        // notification.
        val change = this.selectedPosition != newPosition && animate
        this.selectedPosition = newPosition
        val valueEffects: MutableList<BaseEffect> = mutableListOf()
        // The old item is deselected first, so when old and new are the same index the item ends
        // up selected.
        getEffect(oldPosition)?.apply {
            selectedEffect(false)
            view?.refreshEffect(oldPosition)
        }
        getEffect(newPosition)?.let { effect ->
            effect.selectedEffect(true)
            view?.refreshEffect(newPosition)
            view?.refreshRuler(effect)
            valueEffects.add(effect)
        }
        // Renders only the new effect, or an empty list when newPosition is out of range.
        renderer?.adjustToClip(getVideo(), valueEffects, false) {}
        if (change) {
            getCurrentEffect()?.let { item ->
                notifyListeners(item)
            }
        }
    }

    private fun notifyListeners(item: BaseEffect) {
        listeners?.forEach { listener ->
            listener.applyEffect(item)
        }
    }

    override fun refresh() {
        onFinish()
    }

    // Compare mode: show the "no makeup" item as selected instead of the current one
    override fun showPanel() {
        comparing = true
        forNoneEffect { item, _ ->
            item.selectedEffect(true)
        }
        // selectedPosition is left as is, so hidePanel can restore the same item.
        getCurrentEffect()?.selectedEffect(false)
        view?.refreshAllEffect()
    }

    override fun hidePanel() {
        comparing = false
        forNoneEffect { item, _ ->
            item.selectedEffect(false)
        }
        getCurrentEffect()?.selectedEffect(true)
        view?.refreshAllEffect()
    }

    override fun initView() {
    }

    override fun bindView(itemView: MakeupRefreshListener) {
        this.view = itemView
        // Binding redraws the whole list at once, even if effects are still empty.
        refreshAll()
    }

    val clipListener = object : BeautyContext.BeautyContextCallback {
        override fun onAdded(child: Clip) {
            // Each added clip triggers a fresh load; the cast assumes the child is a Video.
            loadEffects(child as Video)
        }

        override fun onReset() {

        }

        override fun onRemoved(child: Clip) {
            validateClip(this, child)
        }
    }

}
