/*
 * Re-lays out a VideoSeekView's layers when a height change is reported, by running one pass at
 * the next pre-draw. On the first pass it registers a single ClipClassSelector with the presenter,
 * drawer and toucher. Each pass then calls anim start, state change with the new height, and anim
 * end on all three, in that order, before refreshing the timeline.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.attach

import android.util.Log
import android.view.ViewTreeObserver
import app.core.VideoUtils
import app.editor.layer.presenter.LayerRef
import app.tracking.attach.animation.HeightChangeListener
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.widget.seek.VideoSeekView

class SeekViewHeightUpdater(private val seekView: VideoSeekView): HeightChangeListener {

    private var initialized = false
    private var clipSelector = ClipClassSelector()

    override fun onHeightChange(offset: Int, baseHeight: Int) {
        seekView.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener{
            override fun onPreDraw(): Boolean {
                // Removed first so the listener runs once per onHeightChange call; each call adds
                // a fresh listener.
                seekView.getViewTreeObserver().removeOnPreDrawListener(this)
                if (!initialized) {
                    initialized = true
                    seekView?.let {
                        // 设置可点击片段过滤器 (a layer whose ref names the selectable clips)
                        it.presenter.addLayer(clipSelector)
                        it.drawer.addLayer(clipSelector)
                        it.toucher.addLayer(clipSelector)
                    }
                }
                seekView?.let {
                    // 将数据与视图绑定 (the layer starts to show)
                    it.presenter.onLayerHeightAnimStart(true)
                    it.drawer.onLayerHeightAnimStart(true)
                    it.toucher.onLayerHeightAnimStart(true)
                }
                Unit.let {
                    // 设置VideoSeekView位置偏移
                    val height = baseHeight + VideoUtils.dpToPx(50F)
                    Log.d("eeeee", "" + height)
                    seekView?.let {
                        it.presenter.onLayerStateChanged(true, height)
                        it.drawer.onLayerStateChanged(true, height)
                        it.toucher.onLayerStateChanged(true, height)
                    }
                    Unit
                }
                seekView?.let {
                    // 是否强制绘制当前时间线 (the layer is in place)
                    it.presenter.onLayerHeightAnimEnd(true)
                    it.drawer.onLayerHeightAnimEnd(true)
                    it.toucher.onLayerHeightAnimEnd(true)
                }
                seekView.drawer.refreshTimeline()
                // Returning false cancels the frame about to be drawn, so the next drawn frame
                // already has the updated layers.
                return false
            }
        })
        // Requests a draw so the pre-draw listener fires even if nothing else in the view changed.
        seekView.invalidate()
    }

    private val offsetRunnable = {
        var clip: Clip? = seekView.presenter.getSelectedClip()
        if (clip == null) {
            val track: Track<*>? = seekView.presenter.getMasterTrack()
            clip = track?.clips?.get(0) as Master?
        }
        if (clip != null) {
            seekView.presenter.focusClip(clip)
        }
    }

    /**
     * One instance is shared by all three components; its canSelectClipClasses returns null on
     * every call.
     */
    class ClipClassSelector : LayerRef {
        override fun canSelectClipClasses(): List<Class<*>>? {
            return null
        }
    }
}
