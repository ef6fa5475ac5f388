/*
 * Manages a list of beauty effects for the current video clip, split into slider-driven
 * ProgressEffect items and plain value effects, and hands changed effects to a BeautyAutoAdjuster
 * that calls back per clip with an ActionEnum. attach must run first: it sets the layer context,
 * loads effects for the clip and listens for clip changes so the list is reloaded. setValue,
 * onDrag and reset change effect state, refresh the bound MakeupRefreshListener and push the
 * result to the clip, while onChannelChange only moves the selection. showPanel and initView form
 * a compare pair around a history stack of copied effect lists, and dismiss detaches and releases
 * the helpers.
 */
package com.eltator.vanilla.activity.video.menu.layer.beauty.shape

import app.log.AppLog
import beauty.context.AbstractBeautyContext
import beauty.context.BeautyContext
import beauty.effect.BeautyAutoAdjuster
import beauty.effect.BeautyEffectCallback
import beauty.effect.BeautyHistory
import beauty.effect.BeautyPanel
import beauty.effect.VideoEffectLoader
import app.video.beauty.slider.ProgressEffect
import app.video.beauty.effect.BaseEffect
import app.beauty.makeup.MakeupRefreshListener
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.activity.video.menu.layer.background.validateClip
import java.util.ArrayList

/**
 * 调数值特效效果操作器
 */
open class ValueEffectPresenter : BeautyEffectCallback, BeautyPanel, BeautyHistory.HistoryListener {

    /**
     * Index into effects of the effect the ruler edits; it may point outside the list, in which
     * case getCurrentEffect yields null.
     */
    private var selectedIndex = 0
    private var itemView: MakeupRefreshListener? = null
    /**
     * True between showPanel and initView, and reported by isAnimating.
     */
    private var comparing = false
    private var effectOperator: BeautyAutoAdjuster? = null

    private var effectLoader: VideoEffectLoader? = null
    lateinit var layerContext: AbstractBeautyContext

    var effects: MutableList<BaseEffect> = ArrayList()
    private val history: BeautyHistory
    /**
     * Starts at, and is set back to on each successful load, the value bindView checks for; any
     * other value is passed to refreshError instead of refreshing the view.
     */
    private var errorCode = 1234

    enum class ActionEnum {
        LOAD_EFFECT,
        ADJUST_EFFECT,
        CLICK_EFFECT,
        COMPARE_EFFECT,
        RESET_EFFECT,
        APPLY_ALL
    }

    /**
     * Reloads effects whenever a clip is added to the layer context; the cast assumes that clip is
     * a Video.
     */
    private val layerListener = object : BeautyContext.BeautyContextCallback {
        override fun onAdded(clip: Clip) {
            loadEffects(clip as Video)
        }

        override fun onRemoved(clip: Clip) {
            validateClip(this, clip)
        }

        override fun onReset() {
        }
    }

    init {
        history = BeautyHistory().apply {
            // Removing before adding keeps this presenter registered once, so initView notifies it
            // a single time per pop.
            if (this@ValueEffectPresenter in listeners) listeners -= this@ValueEffectPresenter
            listeners += this@ValueEffectPresenter
        }
    }

    override fun refresh() {
    }

    override fun showPanel() {
        // Copies made with copy() are saved before every effect is closed; saving the same objects
        // would let closeEffect change the saved state too.
        comparing = true
        // push history
        history.history.push(effects.mapTo(ArrayList<BaseEffect>()) { it.copy() })
        effects.forEach {
            it.closeEffect(true)
        }

        itemView?.refreshAllEffect()
        getCurrentEffect()?.let {
            itemView?.refreshRuler(it)
        }
        // Only value effects are sent, with the third argument false, and results come back tagged
        // COMPARE_EFFECT.
        effectOperator?.run {
            val clip = getCurrentVideo()
            adjustToClip(
                clip,
                filterEffects { },
                false
            ) { onValueEffectApplied(it, ActionEnum.COMPARE_EFFECT) }
        }
    }

    override fun initView() {
        // pop history
        if (history.history.isNotEmpty()) {
            // The listeners include this presenter from init, so onHistoryChanged swaps the saved
            // list back in.
            val preRecord = history.history.pop()
            for (listener in history.listeners) {
                listener.onHistoryChanged(preRecord)
            }
        }
        comparing = false
    }

    override fun setValue(position: Int) {
        val effect = getEffectAt(position) ?: return
        val adjustList = ArrayList<BaseEffect>()
        var changed = false

        // Only a ProgressEffect is toggled; clicking a value effect just refreshes the ruler and
        // sends an empty list with changed false.
        if (isAdjustableEffect(effect)) {
            effect.toggleEffect()
            if (effect.isEffectClosed()) {
                // Closing the slider effect returns every value effect to its anchor and sends
                // those.
                adjustList.addAll(filterEffects { it.resetToAnchor() })
                itemView?.refreshAllEffect()
            } else {
                // This is the same list object, not a copy, so adjustList receives the effects as
                // applyEffect left them.
                val currentEffects = effects
                applyEffect(effect as ProgressEffect, filterEffects { }, true)
                itemView?.refreshAllEffect()
                adjustList.addAll(currentEffects)
            }
            changed = true
        }

        itemView?.refreshRuler(effect)

        effectOperator?.adjustToClip(
            getCurrentVideo(),
            adjustList,
            changed
        ) { onValueEffectApplied(it, ActionEnum.CLICK_EFFECT) }
    }

    override fun onChannelChange(newIndex: Int, oldIndex: Int) {
        // Out-of-range old or new indices are skipped by getEffectAt, though selectedIndex is
        // still stored.
        selectedIndex = newIndex

        // 旧效果
        val preAmpEffect = getEffectAt(oldIndex)
        if (preAmpEffect != null) {
            preAmpEffect.selectedEffect(false)
            itemView?.refreshEffect(oldIndex)
        }

        getEffectAt(newIndex)?.let {
            it.selectedEffect(true)
            itemView?.refreshEffect(newIndex)
            itemView?.refreshRuler(it)
        }
    }


    override fun onHistoryChanged(pre: MutableList<BaseEffect>) {
        // Replaces the list reference with the popped copies, discarding the objects showPanel
        // closed, then reapplies the value effects to the clip.
        effects = pre

        itemView?.refreshAllEffect(pre)

        getCurrentEffect()?.let {
            itemView?.refreshRuler(it)
        }
        effectOperator?.run {
            val clip = getCurrentVideo()
            adjustToClip(
                clip,
                filterEffects { },
                false
            ) { onValueEffectApplied(it, ActionEnum.COMPARE_EFFECT) }
        }
    }

    override fun onDrag(progress: Float, immediate: Boolean) {
        val effect = getCurrentEffect() ?: return
        val adjustList = ArrayList<BaseEffect>()
        val adjustable = isAdjustableEffect(effect)
        effect.adjustEffect(progress)
        // A ProgressEffect drag rederives the value effects through applyEffect and sends them;
        // the dragged slider effect itself is not in adjustList.
        if (adjustable) {
            val updated = filterEffects { }
            applyEffect(effect as ProgressEffect, updated, false)
            adjustList.addAll(updated)
            itemView?.refreshAllEffect()
        } else {
            // Dragging a value effect sends only that effect and closes the first ProgressEffect
            // in the list if it is open; later ProgressEffects are untouched because of the break.
            adjustList.add(effect)
            itemView?.refreshEffect(selectedIndex)
            // 关闭第一个可调节进度条的效果
            for (index in effects.indices) {
                if (isAdjustableEffect(effects[index])) {
                    val auto = effects[index]
                    if (!auto.isEffectClosed()) {
                        auto.closeEffect(true)
                        itemView?.refreshEffect(index)
                    }
                    break
                }
            }
        }

        // immediate is passed as the third argument, in the place setValue passes changed.
        effectOperator?.adjustToClip(
            getCurrentVideo(),
            adjustList,
            immediate
        ) { onValueEffectApplied(it, ActionEnum.ADJUST_EFFECT) }
    }

    // The adjust panel's names for the same calls: the compare button shows the original
    // (showPanel pushes the edited state and reports COMPARE_EFFECT) and restores it on release
    // (initView pops it); the ruler's Int progress is passed on as a Float; the list selection
    // and reselection are the channel change and the click.
    fun showOriginal() = showPanel()

    fun restoreEdited() = initView()

    fun onDrag(progress: Int, immediate: Boolean) = onDrag(progress.toFloat(), immediate)

    fun onItemSelected(newIndex: Int, oldIndex: Int) = onChannelChange(newIndex, oldIndex)

    fun selectEffect(position: Int) = setValue(position)

    /**
     * Assumes the context clip is a Video; any other Clip type fails the cast.
     */
    fun getCurrentVideo() = layerContext.clip as Video

    open fun attach(layerContext: AbstractBeautyContext, effectOperator: BeautyAutoAdjuster?, effectLoader: VideoEffectLoader?) {
        // Drops the callback from any previous context so a second attach leaves nothing listening
        // on the old one; the isInitialized check avoids reading the lateinit field before the
        // first attach.
        if (this::layerContext.isInitialized) this.layerContext.removeCallback(layerListener)
        this.layerContext = layerContext
        this.effectOperator = effectOperator
        this.effectLoader = effectLoader

        val video = layerContext.clip as Video
        // Loading starts before the callback is registered on the new context.
        loadEffects(video)

        layerContext.addCallback(layerListener)
    }

    fun refreshView() {
        itemView?.refreshAllEffect(effects)
        itemView?.selectPosition(selectedIndex)
        getCurrentEffect()?.let {
            itemView?.refreshRuler(it)
        }
    }

    override fun reset() {
        // 恢复原始效果
        val sourceEffect = arrayListOf<BaseEffect>()
        // ProgressEffects are closed without being sent; value effects are reset to their anchors
        // and form the list sent with RESET_EFFECT.
        effects.forEach {
            if (isAdjustableEffect(it)) {
                it.closeEffect(true)
            } else {
                it.resetToAnchor()
                sourceEffect += it
            }
        }

        // 更新数值
        val currentEffect = getCurrentEffect()
        if (currentEffect != null) {
            itemView?.refreshRuler(currentEffect)
        }
        itemView?.refreshAllEffect()

        // 更新视频效果
        effectOperator?.adjustToClip(
            getCurrentVideo(),
            sourceEffect, true
        ) { onValueEffectApplied(it, ActionEnum.RESET_EFFECT) }
    }

    override fun hidePanel() {
        // An empty list is passed, and the callback may report several clips, each forwarded as
        // APPLY_ALL.
        effectOperator?.autoAdjust(getCurrentVideo(), ArrayList()) { clips ->
            for (clip in clips) {
                onValueEffectApplied(clip, ActionEnum.APPLY_ALL)
            }
        }
    }

    override fun bindView(itemView: MakeupRefreshListener) {
        this.itemView = itemView
        if (errorCode == 1234)
            refreshView()
        else
            itemView.refreshError(errorCode)
    }

    override fun dismiss() {
        // Same lateinit guard as attach, since dismiss may run without any attach.
        if (this::layerContext.isInitialized) layerContext.removeCallback(layerListener)
        effectLoader?.cancel()
        effectOperator?.release()
    }

    /**
     * Implemented by subclasses.
     */
    open fun applyEffect(effect: ProgressEffect, adjustList: List<BaseEffect>, refreshView: Boolean) {
        // The base version throws, so a subclass must override it before any ProgressEffect is
        // clicked, dragged or loaded while open.
        throw NullPointerException()
    }

    fun filterEffects(block: (BaseEffect) -> Unit): List<BaseEffect> {
        // Returns a new list of the value effects in list order, calling block on each before
        // adding it; an empty block just filters.
        return ArrayList<BaseEffect>().apply {
            effects.forEach { effect ->
                // 只收集不可调节进度条的效果
                if (!isAdjustableEffect(effect)) {
                    block(effect)
                    this += effect
                }
            }
        }
    }

    fun isAdjustableEffect(effect: BaseEffect): Boolean {
        return effect is ProgressEffect
    }

    fun loadEffects(video: Video) {
        AppLog.d("ValueEffectPresenter", "loadEffects video = $video")
        effectLoader?.load(video, object : VideoEffectLoader.LoadCallback {
            override fun onSuccess(effects: Any) {
                // The identity check drops results for a clip that is no longer the context clip,
                // since a load may finish after the clip changed.
                if (video !== this@ValueEffectPresenter.layerContext.clip) {
                    AppLog.d("ValueEffectPresenter", "loadEffects video changed")
                    return
                }
                errorCode = 1234
                this@ValueEffectPresenter.effects.clear()
                this@ValueEffectPresenter.effects.addAll(effects as List<BaseEffect>)
                // If several effects are marked selected, the last one wins because each match
                // overwrites selectedIndex.
                this@ValueEffectPresenter.effects.forEachIndexed { index, baseEffect ->
                    if (baseEffect.isEffectSelected()) {
                        selectedIndex = index
                        itemView?.selectPosition(index)
                    }
                }
                val baseEffect = getCurrentEffect()
                // Only an open ProgressEffect as the current effect triggers applyEffect and sends
                // the whole list with LOAD_EFFECT; otherwise the view is just refreshed.
                if (baseEffect != null && baseEffect is ProgressEffect) {

                    if (!baseEffect.isEffectClosed()) {
                        applyEffect(baseEffect, filterEffects { }, true)
                        refreshView()
                        // A separate list is handed to the operator, so a later clear or addAll on
                        // effects does not change what it received.
                        val list = ArrayList<BaseEffect>()
                        list.addAll(this@ValueEffectPresenter.effects)

                        AppLog.d("ValueEffectPresenter", "loadEffects video apply")
                        effectOperator?.apply {
                            adjustToClip(
                                video,
                                list,
                                true
                            ) { onValueEffectApplied(it, ActionEnum.LOAD_EFFECT) }
                        }
                        return
                    }
                }
                AppLog.d("ValueEffectPresenter", "loadEffects video return")
                refreshView()
            }
        })
    }

    override fun isAnimating(): Boolean {
        return comparing
    }

    /**
     * Hook for subclasses to react per clip and action; the base version only logs.
     */
    open fun onValueEffectApplied(clip: Clip, action: ActionEnum) {
        AppLog.d("ValueEffectPresenter", "onValueEffectApplied clip = $clip、action = $action")
    }

    fun getCurrentEffect(): BaseEffect? {
        return getEffectAt(selectedIndex)
    }

    fun getEffectAt(position: Int): BaseEffect? {
        // Returns null for an empty list or any position outside 0 to size minus one; with three
        // effects, position 3 or -1 gives null and 2 gives the last.
        return if (effects.isEmpty()) {
            null
        } else if (position < 0 || position > effects.size - 1) {
            null
        } else {
            effects[position]
        }
    }
}
