/*
 * Opens the transition menu layer for the transition between two clips, acting as a global
 * callback for a transition tag manager. When unregistered, it dismisses its loading pop, clears
 * the loading flag and binds the transition into the layer. The pop's dismiss listener instead
 * removes this callback from the manager and clears the flag. The flag lives in the companion
 * object, so every loader shares it.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition

import com.eltator.library.video.bean.Transition
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.base.pop.LoadingPop
import app.core.VideoUtils
import app.stat.event.EventReports
import com.eltator.vanilla.R
import app.editor.menu.PopLayerManager
import app.transition.cache.CtGlobalCallback
import app.transition.cache.TransitionTagManager
import app.transition.menu.TransitionLayer
import app.transition.menu.TransitionLoadingPop
import java.util.HashMap

/**
 * 添加转场或者 改变 转场使用
 */
class TransitionLayerLoader constructor(
    private val ctTaskManager: TransitionTagManager,
    private val layerPresenter: PopLayerManager,
    private val transition: Transition,
    private val preVideo: Video,
    private val nextVideo: Video
) : CtGlobalCallback {

    companion object {
        /**
         * This class only ever resets it to false, on either dismiss path.
         */
        var loading = false
    }

    /**
     * Runs when the loading pop is dismissed through its own listener, detaching this loader from
     * the manager.
     */
    private val dismissListener: ((LoadingPop.DismissType) -> Unit) = { _ ->
        ctTaskManager.removeCallback(this)
        loading = false
    }

    val loadingPop = TransitionLoadingPop(layerPresenter.activity, dismissListener)

    override fun register() {
    }

    override fun unregister() {
        loadingPop.dismissWithCallback(false)
        loading = false
        // Binds the constructor's transition and clips only after the pop is gone and the flag is
        // cleared.
        bindCurrentTransition(transition, preVideo, nextVideo)
    }

    /**
     *  选择转场, 直接切转场.
     */
    fun bindCurrentTransition(transition: Transition, preVideo: Video?, newVideo: Video?) {
        val layer = layerPresenter.showLayer(
            TransitionLayer(
                VideoUtils.appContext.getString(R.string.transition),
                layerPresenter, layerPresenter.presenter, layerPresenter.actionListener
            )
        ) as TransitionLayer
        // A layer that already holds a transition means a second bind, so this throws instead of
        // overwriting it.
        if (layer.transition != null) throw RuntimeException("bindCurrentTransition only once!")
        layer.transition = transition.clone(true)
        layer.preVideo = preVideo
        layer.newVideo = newVideo
        layer.loadMenu()
        val track = HashMap<String, String>()
        // Channel is set only when a previous clip exists: a Master gives Main, any other clip
        // gives PIP; with no previous clip the event is sent with an empty map.
        if (preVideo != null) {
            track["channel"] = if (preVideo is Master) {
                "Main"
            } else {
                "PIP"
            }
        }
        EventReports.events.addEvent("Transition_Click", track)
    }
}
