/*
 * Switches a seek widget in and out of frame scroll mode. refresh records the state and can
 * animate the drawer through updateFrameScroll. It then locks or unlocks the TimelineController
 * touch state to match and notifies each registered FrameScrollCallback. The frameScroll flag is
 * shared by refresh, the animation end callback and reset, which reads it to lock scrolling.
 */
package com.eltator.library.video.widget.seek.module.framescroll

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import video.seek.module.BaseSeekModule
import app.editor.frame.scroll.EndActionAnimatorListener
import app.editor.frame.scroll.FrameAlphaListener
import app.editor.frame.scroll.FrameOffsetListener
import app.editor.frame.scroll.FrameScrollCallback
import app.editor.frame.scroll.FrameScrollPresenter
import app.editor.frame.scroll.HideFrameAnimatorListener
import app.editor.frame.scroll.ShowFrameAnimatorListener
import app.video.keyframe.adjust.TimelineController

class FrameScrollerPresenter: BaseSeekModule<FrameScrollerPresenter, FrameScrollerDrawer, FrameScrollerTouche>(), FrameScrollPresenter {

    /**
     * The type allows nulls, but add and remove skip them; duplicates are kept, so a callback
     * added twice is notified twice.
     */
    @JvmField
    val callbacks = arrayListOf<FrameScrollCallback?>()

    var frameScroll = false
        private set

    override fun refresh(frameScroll: Boolean, animate: Boolean) {
        // Turning on sets the flag at once, so the lock below applies before any animation;
        // turning off with animate leaves the flag true until the end callback clears it and
        // unlocks.
        if(frameScroll) {
            this.frameScroll = frameScroll
        }
        if (animate) {
            updateFrameScroll(frameScroll, {
                this.frameScroll = frameScroll
                (touchState as TimelineController).setLocked(frameScroll)
            })
        } else {
            this.frameScroll = frameScroll
        }
        (touchState as TimelineController).setLocked(this.frameScroll)
        // Listeners get the requested state right away, even while the animation is still running.
        callbacks.forEach { listener ->
            listener?.updateState(frameScroll, presenter, seekView, drawer, timeline)
        }
    }

    override fun reset() {
        toucher.apply {
            // Only in frame scroll mode: locks scrolling and cancels the toucher's pending hide
            // runnable on the seek view.
            if (presenter.frameScroll) {
                scrollLocked = true
                hideRunnable?.let {
                    seekView.removeCallbacks(it)
                }
            }
        }
    }

    override fun removeCallback(callback: FrameScrollCallback?) {
        if(callback == null) {
            return
        }
        callbacks.remove(callback)
    }

    override fun addCallback(callback: FrameScrollCallback?) {
        if(callback == null) {
            return
        }
        callbacks.add(callback)
    }

    override fun finishScroll() {
        toucher.finishScroll()
    }

    // Animates the drawer into or out of frame scroll mode and runs callback when done
    internal fun updateFrameScroll(state: Boolean, callback: () -> Unit) {
        // Cancelling the previous set first keeps a quick on/off toggle from running two sequences
        // on the same drawer.
        drawer.animatorSet?.cancel()
        drawer.animatorSet = AnimatorSet()
        drawer.enabled = !state
        this.drawer.run {
            scaleAnimator = if (state) {
                ValueAnimator.ofFloat(0F, 1F)
            } else {
                ValueAnimator.ofFloat(1F, 0F)
            }?.apply {
                addUpdateListener(FrameAlphaListener(this@run))
                addListener(HideFrameAnimatorListener(state, this@run))
            }
            alphaAnimator = if (state) {
                ValueAnimator.ofFloat(0F, 0.6F)
            } else {
                ValueAnimator.ofFloat(0.6F, 0F)
            }?.apply {
                addUpdateListener(FrameOffsetListener(this@run))
                addListener(ShowFrameAnimatorListener(state, this@run))
            }
            // Entering plays alphaAnimator (0 to 0.6) then scaleAnimator (0 to 1); leaving
            // reverses both the order and the ranges.
            animatorSet?.apply {
                if (state) {
                    play(alphaAnimator)?.before(scaleAnimator)
                } else {
                    play(scaleAnimator)?.before(alphaAnimator)
                }
                interpolator = AccelerateDecelerateInterpolator()
                // AnimatorSet applies this duration and the interpolator to each child, so the
                // two-step sequence lasts about 300 ms.
                duration = 150L
                addListener(EndActionAnimatorListener(callback, state, this@run))
                start()
            }
        }
    }

}
