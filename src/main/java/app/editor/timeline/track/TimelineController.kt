/*
 * Keeps the seek timeline's drawer hosts registered by clip type and switches which of them draw
 * according to the current drawer mode. Modes sit in a stack of references: applyMode writes into
 * the top entry, and currentMode reads the topmost non-null one. switchMode compares the old and
 * new mode and chooses between a scroll animation and an alpha plus offset animation on
 * modeAnimator. It then refreshes the value animators of the video drawers and, when a mode
 * listener is set, updates the selection UI. updateTrackModeView toggles full track mode and
 * animates the edit area's height. The lateinit fields must be assigned before any of these run.
 */
package app.editor.timeline.track

import android.animation.ValueAnimator
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.editor.animation.HeightUpdateListener
import app.editor.pip.PicInPicDrawerProvider
import app.editor.selector.KeyFrameBridge
import app.editor.selector.TrackingActionBridge
import app.editor.track.draw.TrackDrawer
import app.paster.sticker.PasterTrackFactory
import app.seek.audio.track.AudioTrackLayer
import app.timeline.master.MasterTrackPanel
import app.timeline.videofx.VideoFxTrackModule
import app.util.setLinearInterpolator
import app.video.anim.combo.AnimState
import app.video.anim.combo.MaskAnimDrawer
import app.video.anim.combo.VideoClipDrawer
import app.video.editor.timeline.TimelineEditor
import app.video.render.track.SeekDrawerHost
import com.eltator.library.video.bean.ClipRect
import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PasterClip
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.widget.seek.VideoSeekView
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode
import java.util.Stack
import java.util.concurrent.atomic.AtomicReference

/**
 * The type Scene mgr.
 */
open class TimelineController : ClipTypeRegistry<SeekDrawerHost<*, *>>(), DrawerMarker, DrawerModeCallback {
    /**
     * The Seek view.
     */
    lateinit var seekView: VideoSeekView

    /**
     * The Presenter manager.
     */
    lateinit var presenterManager: TimelineEditor

    /**
     * The Scene helper
     */
    lateinit var sceneHelper: app.video.editor.timeline.TimelineController

    /**
     * The Drawer helper.
     */
    lateinit var trackDrawer: PicInPicState

    /**
     * Animates the switch between drawer modes.
     */
    lateinit var modeAnimator: DrawerState

    lateinit var layoutHelper: TrackDrawer

    /**
     * When set, switchMode casts this to KeyFrameBridge to reach the presenter UI; when null, the
     * UI update is skipped.
     */
    var modeListener: app.editor.timeline.track.TimelineController.ModeListener? = null
    /**
     * When set, updateTrackModeView casts this to TrackingActionBridge to reach the switch button
     * and edit area; when null, only the state fields change.
     */
    var layerListener: app.editor.timeline.track.TimelineController.LayerListener? = null
    /**
     * While true, switchMode returns at once and does nothing.
     */
    var locked = false
    val scrollState = AnimState()
    /**
     * Entries may hold null, so pushing an empty reference keeps the mode below it current until
     * applyMode fills the new top. applyMode calls peek, which throws EmptyStackException when the
     * stack is empty.
     */
    val modeStack = Stack<AtomicReference<DrawerMode>>()

    /**
     * Whether the track mode is full.
     */
    var trackMode = false
    /**
     * Holds isFromEffect while full track mode is on and is reset to false whenever full mode is
     * left.
     */
    var trackModeFlag = false
    var trackVisible = true
    var paint = Paint()

    /** The clip that a tracking started from the menu follows, set as soon as the tracking screen opens. */
    var trackingClip: Clip? = null

    /**
     * Get the picInPicOp (get by clip type).
     *
     * @return the picInPicOp
     */
    override val picInPicOp: PicInPicDrawerProvider
        get() = getItemsForClass(PicInPic::class.java)[0] as PicInPicDrawerProvider

    /**
     * Get the audioOp (get by clip type).
     *
     * @return the audioOp
     */
    override val audioOp: AudioTrackLayer
        get() = getItemsForClass(Audio::class.java)[0] as AudioTrackLayer

    /**
     * Get the masterOp (get by clip type).
     *
     * @return the masterOp
     */
    override val masterOp: MasterTrackPanel
        get() = getItemsForClass(Master::class.java)[0] as MasterTrackPanel

    /**
     * Gets suspended ops.
     *
     * @return the suspended ops
     */
    override val suspendedOps: List<SeekDrawerHost<*, *>>
        get() {
            // Builds a new list on each call with the hosts whose isSuspend is true, in allItems
            // order; the list is empty when none are suspended.
            val ops = ArrayList<SeekDrawerHost<*, *>>()
            for (op in allItems) {
                if (!op.isSuspend)
                    continue
                ops.add(op)
            }
            return ops
        }

    /**
     * Update the value animators of the video drawers held by the mask drawers.
     */
    override fun updateValueAnims() {
        // Only MaskAnimDrawer hosts are touched, and each of their two painters is refreshed only
        // if it is a VideoClipDrawer.
        for (op in allItems) {
            if (op !is MaskAnimDrawer<*, *, *, *, *>) continue
            val primary = op.primaryPainter
            if (primary is VideoClipDrawer<*, *, *, *, *>) {
                primary.updateValueAnimator()
            }
            val secondary = op.secondaryPainter
            if (secondary is VideoClipDrawer<*, *, *, *, *>) {
                secondary.updateValueAnimator()
            }
        }
    }

    /**
     * get current mode
     */
    override val currentMode: DrawerMode?
        get() {
            // Searches from the top of the stack down and skips empty references. For example,
            // stack [MASTER, empty] gives MASTER; an empty stack or all-empty references gives
            // null.
            for (i in modeStack.size - 1 downTo 0) {
                val modeReference = modeStack[i]
                val mode = modeReference.get()
                if (mode != null) {
                    return mode
                }
            }
            return null
        }

    /**
     * Switch mode.
     *
     * @param mode   Drawer mode.
     * @param force  Whether to force switching mode.
     * @param skipAnim Whether to skip the animation.
     */
    fun switchMode(mode: DrawerMode?, force: Boolean, skipAnim: Boolean) {
        if (locked) return
        val oldMode = currentMode

        // A null mode equals a null old mode, so that pair is also skipped unless force is set.
        if (!force && oldMode == mode) return

        // This runs before the hosts are asked about the change, so they see the master animation
        // already updated.
        if (mode == DrawerMode.MASTER) {
            presenterManager.updateMasterTrackAnimationInRevert()
        }

        var invalidateTrackLayer = false
        // Every host is asked and there is no early break, so each one can react to the change;
        // any single true makes the switch count as changing the track layer.
        for (op in allItems) {
            if (op.isModeChanged(modeAnimator.phase, currentMode, mode)) {
                invalidateTrackLayer = true
            }
        }

        // A null new mode has a null draw direction, so going from any mode to null counts as a
        // direction change.
        val invalidateTrackIcons = oldMode != null && oldMode.trackDrawDirection != mode?.trackDrawDirection
        // Even without animation, the animators below are still built and then ended. end() jumps
        // them to their final value, so their listeners still apply the end state.
        val noAnimate = skipAnim || !(invalidateTrackLayer || invalidateTrackIcons)
        val animatorMode = modeAnimator.callback.currentMode
        // Same draw direction as the animator's current mode: only a short vertical scroll is
        // animated, centred on the selected or current track.
        if (animatorMode != null && animatorMode.trackDrawDirection == mode?.trackDrawDirection) {
            // Ending the previous open animator first lets its listeners finish before the field
            // is replaced.
            modeAnimator.openAnimator?.end()
            val prevNode = presenterManager.getSelectedTrackAndClip()
                ?: presenterManager.getTrackAndClip()
            // The result is the track centre relative to the current scroll; for example, a
            // centerY of 900 with scrollY 300 gives 600. It is 0 when there is no track or no
            // clip.
            val scrollToY = if (prevNode != null && prevNode.first != null && prevNode.second != null) {
                modeAnimator.bounds =
                    modeAnimator.timeline.computeTrackBounds(prevNode.first as Track<*>, modeAnimator.bounds)
                modeAnimator.bounds.centerY() - modeAnimator.seekView.scrollY
            } else {
                0
            }

            // Created fresh for each switch and handed only to this animation's updater.
            val lastScrollY = Rect()

            val va = ValueAnimator()
            modeAnimator.openAnimator = va
            va.setFloatValues(0f, 1f)
            setLinearInterpolator(va)
            va.addUpdateListener(
                TrackScrollAnimUpdater(
                    modeAnimator,
                    mode, prevNode, lastScrollY, scrollToY
                )
            )
            va.addListener(OpenAnimEndListener(modeAnimator))
            // 100 ms for the scroll here, against 150 ms for the alpha and offset animations in
            // the other branch.
            va.duration = 100L
            if (noAnimate) {
                va.end()
            } else {
                va.start()
            }
        } else {
            // The draw direction changed: the view is scrolled back to the top, keeping its
            // horizontal position, before the fade starts.
            if (animatorMode != null) {
                modeAnimator.seekView.scrollTo(modeAnimator.seekView.scrollX, 0)
            }

            modeAnimator.openAnimator?.end()
            var valueAnimator = ValueAnimator()
            modeAnimator.openAnimator = valueAnimator
            valueAnimator.setFloatValues(0f, 1f)
            setLinearInterpolator(valueAnimator)
            valueAnimator.addUpdateListener(
                DrawerAlphaUpdater(
                    modeAnimator,
                    mode
                )
            )
            valueAnimator.addListener(CloseAnimEndListener(modeAnimator))
            valueAnimator.duration = 150L
            if (noAnimate) {
                valueAnimator.end()
            } else {
                valueAnimator.start()
            }

            // The previous close animator is always ended, but a new one is created only when
            // animating.
            modeAnimator.closeAnimator?.end()
            if (!noAnimate) {
                // mode and currentMode must both be non-null on this path, or the !! operators
                // throw.
                val prevMode = currentMode
                // The new mode is applied only to measure the master track's top, then prevMode is
                // applied back. This leaves prevMode in the top stack entry.
                applyMode(mode!!)
                val newTop = masterOp.getBounds().top
                applyMode(prevMode!!)
                val prevTop = masterOp.getBounds().top
                // Example: a newTop of 200 and a prevTop of 600 give a scrollY of 400, halfway
                // between the two positions.
                val scrollY = (newTop + prevTop) / 2 //move to mid

                valueAnimator = ValueAnimator()
                modeAnimator.closeAnimator = valueAnimator

                valueAnimator.duration = 150L
                setLinearInterpolator(valueAnimator)
                valueAnimator.setFloatValues(0f, 1f)
                valueAnimator.addUpdateListener(
                    DrawerOffsetUpdater(
                        modeAnimator, scrollY,
                        prevTop, newTop
                    )
                )
                valueAnimator.addListener(ClearAnimatorListener(modeAnimator))
                valueAnimator.start()
            }
        }
        // Runs on every switch that gets past the early returns, after the animators have been set
        // up.
        updateValueAnims()

        if (null != modeListener) {
            (modeListener as app.editor.selector.KeyFrameBridge).presenter.run {
                touchContainer.setSelectMode(mode)

                if (DrawerMode.REPLACING != mode) {
                    // Every mode except REPLACING hides the presenter's view; REPLACING leaves its
                    // visibility unchanged.
                    view.visibility = View.GONE
                }
                val uiInfo = activity.trackModeSwitcher
                // In AUDIO mode the track-mode switch is disabled and dimmed to 0.2 alpha; every
                // other mode re-enables it at full alpha.
                if (DrawerMode.AUDIO == mode) {
                    uiInfo.mSwitchTrackMode.isEnabled = false
                    uiInfo.mSwitchTrackMode.alpha = 0.2f
                } else {
                    uiInfo.mSwitchTrackMode.isEnabled = true
                    uiInfo.mSwitchTrackMode.alpha = 1f
                }
            }
        }
    }

    override fun applyMode(mode: DrawerMode) {
        // The mode is written into the existing top reference, so no entry is pushed.
        modeStack.peek().set(mode)

        // Every host except audioOp is unpaused first, and the branches below then pause the ones
        // that apply.
        for (op in allItems) {
            if (op == audioOp)
                continue
            op.setPaused(false)
        }

        // Branches follow the declaration order of DrawerMode.
        when (mode.ordinal) {
            // When not in full track mode, master, audio and picture-in-picture are paused and
            // audio is unsuspended. In full mode, resetClipVisibility pauses every typed host.
            0 -> if (!trackMode) {
                masterOp.setPaused(true)
                audioOp.setPaused(true)
                picInPicOp.setPaused(true)
                audioOp.setSuspended(false)
            } else {
                resetClipVisibility()
            }

            // In full mode these ordinals reset all hosts; otherwise only picture-in-picture is
            // paused.
            1, 2 -> if (trackMode) resetClipVisibility() else picInPicOp.setPaused(true)
            // This ordinal suspends audio and also leaves full track mode. isFromEffect has no
            // effect when leaving, because trackModeFlag is cleared.
            3 -> {
                audioOp.setPaused(true)
                audioOp.setSuspended(true)
                updateTrackModeView(false, true)
            }

            // Outside full mode, this ordinal pauses the first PasterClip host, which must be a
            // PasterTrackFactory.
            4 -> if (trackMode) resetClipVisibility() else (getItemsForClass(PasterClip::class.java)[0] as PasterTrackFactory).setPaused(true)
            // Outside full mode, this ordinal pauses the first VideoFxClip host, which must be a
            // VideoFxTrackModule.
            5 -> if (trackMode) resetClipVisibility() else (getItemsForClass(VideoFxClip::class.java)[0] as VideoFxTrackModule).setPaused(true)
        }
        // The seek view is invalidated after all pause changes, so it redraws with the new state.
        seekView.invalidate()
    }

    /**
     * Update track mode view.
     *
     * @param isFull      Whether the drawer is full.
     * @param isFromEffect Whether the recover clips and tracks is from effect.
     */
    fun updateTrackModeView(isFull: Boolean, isFromEffect: Boolean) {
        // Repeating the current state is a no-op, so the height animation never runs twice in a
        // row.
        if (trackMode == isFull) return

        if (isFull) {
            // The phase set here is what switchMode passes to each host's isModeChanged.
            modeAnimator.phase = 2
            trackModeFlag = isFromEffect
        } else {
            modeAnimator.phase = 1
            trackModeFlag = false
        }
        trackMode = isFull

        if (null != layerListener) {
            val ui = (layerListener as TrackingActionBridge).presenter.activity.trackModeSwitcher
            // The icon and label resources are chosen by isFull alone.
            val imgRes = if (isFull) 2131231000 else 2131231001
            // R.id.switch_track_mode_icon
            ui.mSwitchTrackMode.findViewById<ImageView>(2131297416)!!.setImageDrawable(ui.mActivity.resources.getDrawable(imgRes))
            val textRes = if (isFull) 2131820813 else 2131820899
            // R.id.switch_track_mode_text
            ui.mSwitchTrackMode.findViewById<TextView>(2131297417)!!.setText(textRes)

            val expand = if (isFull) 1 else -1
            // R.id.edit_area
            val editArea = ui.mActivity.findViewById<View>(2131296598)!!
            val param = editArea.layoutParams as LinearLayout.LayoutParams

            // The dimension is truncated to whole pixels.
            val extraHeight = ui.mActivity.resources.getDimension(2131165371).toInt()
            val originTrackHeight = ui.trackHeight

            // Expanding animates from trackHeight to trackHeight plus extraHeight; collapsing does
            // the reverse. For example, 300 and 120 give 300 to 420 when expanding and 420 to 300
            // when collapsing.
            val valueAnim = ValueAnimator.ofInt(
                if (1 == expand) originTrackHeight else originTrackHeight + extraHeight,
                if (-1 != expand) originTrackHeight + extraHeight else originTrackHeight
            )

            // The listener is given the edit area and its layout params.
            valueAnim.addUpdateListener(HeightUpdateListener(param, editArea))

            valueAnim.duration = 100L
            valueAnim.start()
        }
    }

    /**
     * Reset clip visibility.
     */
    fun resetClipVisibility() {
        // Pauses all five typed hosts and unsuspends audio. This is the same set as the non-full
        // first ordinal in applyMode, plus the video-effect and paster hosts.
        getItemsForClass(VideoFxClip::class.java)[0].let { it as VideoFxTrackModule }.setPaused(true)
        masterOp.setPaused(true)
        audioOp.setPaused(true)
        audioOp.setSuspended(false)
        picInPicOp.setPaused(true)
        getItemsForClass(PasterClip::class.java)[0].let { it as PasterTrackFactory }.setPaused(true)
    }

    /**
     * Get operation by class type from SourceItems (get by class from parent list).
     *
     * @param itemClass Item class type.
     * @return SeekDrawerHost
     */
    override fun getOpByClass(itemClass: Class<out Clip>): SeekDrawerHost<*, *> {
        // Returns the first registered host for the class; the list for that class must not be
        // empty.
        return getItemsForClass(itemClass)[0]
    }

    /**
     * Fill the ClipRect with clip.
     *
     * @param clip Video clip.
     * @param cr   ClipRect
     * @return the first rect filled by an op of the clip, or null
     */
    override fun findClipRect(clip: Clip, cr: ClipRect): ClipRect? {
        // Hosts are tried in order, and the first one that fills a rect wins; null is returned
        // when none does.
        for (op in getItemsFor(clip)) {
            @Suppress("UNCHECKED_CAST")
            val rect = (op as SeekDrawerHost<Clip, Track<Clip>>).fillClipRect(clip, cr)
            if (rect != null) {
                return rect
            }
        }
        return null
    }

    /**
     * Get SeekDrawerHost for a video clip (get by clip).
     *
     * @param clip The video clip.
     * @return the op of the clip
     */
    override fun getOpForClip(clip: Clip?): SeekDrawerHost<*, *>? {
        // A null clip gives null; otherwise the first host registered for the clip is returned.
        clip ?: return null
        return getItemsFor(clip)[0]
    }

    /**
     * Interface Mode listener.
     */
    interface ModeListener

    /**
     * Interface Layer listener.
     */
    interface LayerListener
}
