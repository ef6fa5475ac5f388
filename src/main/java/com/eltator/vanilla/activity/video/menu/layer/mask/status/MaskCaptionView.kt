/*
 * Shows a caption card made of a cover image, a title and a subtitle that acts as a button or a
 * speed readout. setMaskCaptionStatus compares each new status with the previous one. It either
 * rewrites the title in place or inflates a fresh layout binding and crossfades it over the old
 * one. Leaving HIDDEN or PREPARE fades the whole container in and grows its height, and a hide
 * from a shown status does the reverse. CaptionVisibilityListener then clears the children and
 * fires the one-shot close listener. Subtitle clicks are routed by the current status to the play,
 * render or action listener.
 */
package com.eltator.vanilla.activity.video.menu.layer.mask.status

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import app.video.mask.caption.AnimatorEndListener
import app.video.mask.caption.MaskCaptionController
import app.tordevia.FinalImageListener
import app.util.store.AppContext
import com.facebook.drawee.backends.pipeline.Fresco
import com.eltator.vanilla.R
import com.eltator.vanilla.databinding.LayoutMaskCaptionViewBinding

import kotlin.math.roundToInt

class MaskCaptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MaskCaptionController, View.OnClickListener {

    /**
     * Status applied by the last successful call. Every setMaskCaptionStatus branch reads it as
     * the previous state and overwrites it only at the end. It starts as HIDDEN, so the first
     * visible status animates the container in.
     */
    private var lastMaskCaptionStatus: MaskCaptionStatus = MaskCaptionStatus.HIDDEN
    /**
     * Binding of the child layout now on screen. Same-status updates rewrite its title.
     * CaptionVisibilityListener and the PREPARE branch set it to null when they remove all
     * children.
     */
    internal var lastViewBinding: LayoutMaskCaptionViewBinding? = null
    /**
     * Container-level show or hide animator, or null when none is running; its end listener resets
     * it to null.
     */
    internal var viewShowAnimator: Animator? = null

    /**
     * Crossfade animators for the child layouts. They are cancelled and cleared before any new
     * crossfade or container animation, so a new transition does not compete with an unfinished
     * one.
     */
    private val viewTransitionAnimator = ArrayList<ViewPropertyAnimator>()

    /**
     * Fixed size given to the subtitle when it is styled as a play, render or undo button; the
     * speed readout uses wrap content instead.
     */
    private val controlButtonWidth =
        resources.getDimensionPixelOffset(R.dimen.mask_caption_control_button_width)
    private val controlButtonHeight =
        resources.getDimensionPixelOffset(R.dimen.mask_caption_control_button_height)

    /**
     * Size of the cover image while setAnimateDrawable shows the animated or finished drawable.
     */
    private val animateDrawableWidth =
        resources.getDimensionPixelOffset(R.dimen.mask_caption_animate_drawable_width)
    private val animateDrawableHeight =
        resources.getDimensionPixelOffset(R.dimen.mask_caption_animate_drawable_width)

    /**
     * Size of the cover image for the static drawable set by setSimpleDrawable.
     */
    private val simpleDrawableWidth =
        resources.getDimensionPixelOffset(R.dimen.mask_caption_animate_drawable_width)
    private val simpleDrawableHeight =
        resources.getDimensionPixelOffset(R.dimen.mask_caption_animate_drawable_width)
    /**
     * Full container height that the show animation grows to and the hide animation shrinks from.
     */
    private val viewHeight = resources.getDimensionPixelOffset(R.dimen.mask_caption_animate_drawable_width)

    /**
     * Half the width gap between the animated and the simple drawable, rounded to whole pixels.
     * setSimpleDrawable puts it on both sides, so the smaller image takes about the same
     * horizontal room. For example, widths of 40 px and 30 px would give 5 px on each side.
     */
    private val simpleDrawableHorizontalMargin =
        ((animateDrawableWidth - simpleDrawableWidth) / 2f).roundToInt()

    /**
     * Digit colours for the speed readout: green at 7 fps or more, red below that.
     */
    private val renderSpeedUnitNumberFastGreenColor = Color.parseColor("#72C646")
    private val renderSpeedUnitNumberSlowRedColor = Color.parseColor("#FF0A18")
    private val contentTextColor = ContextCompat.getColor(context, R.color.caption_text)

    private val simpleDrawableUri =
        "res://" + context.packageName + "/" + R.raw.mask_caption_simple_drawable
    /**
     * Animated image played while rendering, tracking or beauty processing runs.
     */
    private val renderingImageUri =
        "res://" + context.packageName + "/" + R.raw.mask_caption_animate_drawable
    /**
     * Shown by setAnimateDrawable(false) once rendering or beauty processing has finished.
     */
    private val renderingDoneImageUri =
        "res://" + context.packageName + "/" + R.raw.mask_caption_simple_drawable

    /**
     * Duration in milliseconds for both the child crossfade and the container show or hide.
     */
    private val animationDuration = 300L

    /**
     * Called when the subtitle is clicked in RENDER_FINISH or TRACKING3D_TRACKING_FINISH.
     */
    private var onPlayListener: PlayListener? = null
    /**
     * Called when the subtitle is clicked in RENDER_PREPARE.
     */
    private var onRenderListener: RenderListener? = null
    /**
     * One-shot listener: it is invoked when the caption finishes hiding and is then set to null,
     * so each registration fires at most once.
     */
    internal var onMaskCaptionCloseListener: CloseListener? = null


    /**
     * Replaces the shown child with a freshly inflated layout that block configures, after
     * cancelling any pending crossfades. Coming from HIDDEN or PREPARE, the new child is added at
     * full opacity because the container animation fades it in. Otherwise the new child fades from
     * 0 to 1 while the old one fades out and is removed at the end.
     */
    private fun maskTransitionToNewView(block: LayoutMaskCaptionViewBinding.() -> Unit){
        // attachToRoot is false, so the child joins this container only through addView, after
        // block has configured it.
        LayoutInflater.from(context).inflate(R.layout.layout_mask_caption_view, this, false)
            .apply {
                LayoutMaskCaptionViewBinding.bind(this).let block@ {

                    it.block()
                    // Only the subtitle is clickable; onClick decides what a click means from the
                    // current status.
                    it.captionSubtitle.setOnClickListener(this@MaskCaptionView)

                    // cancel transitions that have not finished yet
                    viewTransitionAnimator.apply {
                        // Cancelled fades stop where they are and are removed from the list, so
                        // the start loop below does not restart them.
                        forEach { va ->
                            va.cancel()
                        }
                        clear()
                    }

                    val newView = it.root

                    // This is still the previous status, because setMaskCaptionStatus updates it
                    // only after this call returns.
                    val last = lastMaskCaptionStatus
                    if (last == MaskCaptionStatus.HIDDEN || last == MaskCaptionStatus.PREPARE) {
                        // No crossfade here; setMaskCaptionStatus fades the whole container in
                        // right after this.
                        addView(newView)
                    } else {
                        // Starting transparent lets the new child fade in over the old one instead
                        // of appearing at once.
                        newView.alpha = 0f
                        addView(newView)
                        // The animator is only collected here; it is started below together with
                        // the old child's fade-out.
                        newView.animate().alpha(1f).apply {
                            setListener(AnimatorEndListener {
                                newView.alpha = 1f
                            })
                        }.also { va ->
                            viewTransitionAnimator.add(va)
                        }

                        // Null when nothing was shown before, in which case only the fade-in runs.
                        val lastView = lastViewBinding?.root
                        if (lastView != null) {

                            // The old child is removed only in its end callback, so both children
                            // overlap while the fades run.
                            lastView.animate().alpha(0f).apply {
                                setListener(AnimatorEndListener {
                                    removeView(lastView)
                                })
                            }.let { va ->
                                viewTransitionAnimator.add(va)
                            }
                        }

                        // transition
                        viewTransitionAnimator.forEach { va ->
                            va.setDuration(animationDuration)
                                .setInterpolator(DecelerateInterpolator())
                                .start()
                        }
                    }

                    // Recorded last, so later same-status updates rewrite the new child's title.
                    lastViewBinding = it

                }
            }
    }

    /**
     * Applies a caption status. HIDDEN and PREPARE only change visibility. Every other listed
     * status either rewrites the current child's title, when the status repeats and a child
     * exists, or builds a new child. For statuses that take a number, the first entry of params
     * fills the title's format argument, or 0 when params is empty. Unlisted statuses throw
     * IllegalStateException before lastMaskCaptionStatus is updated.
     */
    override fun setMaskCaptionStatus(status: MaskCaptionStatus, vararg params: Int) {
        // Any new status cancels a pending auto-hide posted by DRAGGING_TRACKER_TIPS, so an old
        // timer does not hide a later state.
        AppContext.MainLooper.handler.removeCallbacks(mInvisibleTask)
        if (status == MaskCaptionStatus.HIDDEN) {
            // A repeated HIDDEN does nothing, so the hide animation is not restarted.
            if (lastMaskCaptionStatus == MaskCaptionStatus.HIDDEN) return
            // A PREPARE caption is INVISIBLE and was never shown, so it becomes GONE at once and
            // the close listener fires with no animation.
            if (lastMaskCaptionStatus == MaskCaptionStatus.PREPARE) {
                visibility = View.GONE
                onMaskCaptionCloseListener?.onClose()
                onMaskCaptionCloseListener = null
            } else{
                // Fades and collapses the shown caption; CaptionVisibilityListener then removes
                // the children and fires the close listener.
                animateCaptionViewVisibility(false)
            }
        } else if (status == MaskCaptionStatus.PREPARE) {
            if (lastMaskCaptionStatus == MaskCaptionStatus.PREPARE) return
            // INVISIBLE keeps the view's layout space but draws nothing, until the next status
            // animates it in.
            visibility = View.INVISIBLE
            // Clears any previous child, so the next status starts from an empty container and
            // adds its child without a crossfade.
            if (lastMaskCaptionStatus != MaskCaptionStatus.HIDDEN) {
                removeAllViews()
                lastViewBinding = null
            }
        } else {
            val vb = lastViewBinding
            // The auto-hide task may have set GONE without changing the status, so any status
            // after DRAGGING_TRACKER_TIPS restores visibility first.
            if (lastMaskCaptionStatus == MaskCaptionStatus.DRAGGING_TRACKER_TIPS) {
                this.visibility = View.VISIBLE
            }

            // view transition
            when (status) {
                // Fixed-text statuses like this one rebuild the child only when the status
                // changes; a repeat leaves the child as it is.
                MaskCaptionStatus.ORIGIN -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.ORIGIN) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_origin)
                            hideControlTextView(this)
                        }
                    }
                }
                // Number-carrying statuses like this one keep the current child when the status
                // repeats and only rewrite its title. For example, HUMAN_PREVIEW repeated with
                // params 5 formats the title with 5 and runs no crossfade. A null binding falls
                // through to a full rebuild.
                MaskCaptionStatus.HUMAN_PREVIEW -> {
                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.HUMAN_PREVIEW && vb != null -> {
                            setContentText(
                                vb,
                                R.string.mask_caption_render_human_preview,
                                params.firstOrNull() ?: 0
                            )
                        }
                        else -> {
                            maskTransitionToNewView {
                                setSimpleDrawable(this)
                                hideControlTextView(this)
                                setContentText(
                                    this,
                                    R.string.mask_caption_render_human_preview,
                                    params.firstOrNull() ?: 0
                                )
                            }
                        }
                    }
                }
                MaskCaptionStatus.CUSTOM_PREVIEW -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.CUSTOM_PREVIEW) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_custom_preview)
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.HUMAN_EDIT -> {
                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.HUMAN_EDIT && vb != null -> {
                            setContentText(
                                vb,
                                R.string.mask_caption_render_human_edit,
                                params.firstOrNull() ?: 0
                            )
                        }
                        else -> {
                            maskTransitionToNewView {
                                setSimpleDrawable(this)
                                hideControlTextView(this)
                                setContentText(
                                    this,
                                    R.string.mask_caption_render_human_edit,
                                    params.firstOrNull() ?: 0
                                )
                            }
                        }
                    }
                }
                MaskCaptionStatus.CUSTOM_EDIT -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.CUSTOM_EDIT) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_custom_edit)
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.RENDER_PREPARE -> {
                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.RENDER_PREPARE && vb != null -> {
                            setContentText(
                                vb,
                                R.string.mask_caption_render_prepare,
                                params.firstOrNull() ?: 0
                            )
                        }
                        else -> {
                            maskTransitionToNewView {
                                setSimpleDrawable(this)
                                // The subtitle becomes the render button; onClick forwards a click
                                // on it to onRenderListener.
                                setControlTextAsRenderButton(this)
                                setContentText(
                                    this,
                                    R.string.mask_caption_render_prepare,
                                    params.firstOrNull() ?: 0
                                )
                            }
                        }
                    }

                }
                MaskCaptionStatus.RENDER_RUNNING -> {

                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.RENDER_RUNNING && vb != null -> {
                            setContentText(
                                vb,
                                R.string.mask_caption_render_render_running,
                                params.firstOrNull() ?: 0
                            )
                        }
                        else -> {
                            maskTransitionToNewView {
                                // The readout starts at 0 fps, which is drawn red, until
                                // updateMaskCaptionFPS reports a real value.
                                setControlTextAsRenderSpeedText(this, 0)
                                setAnimateDrawable(this, true)
                                setContentText(
                                    this,
                                    R.string.mask_caption_render_render_running,
                                    params.firstOrNull() ?: 0
                                )
                            }
                        }
                    }

                }
                MaskCaptionStatus.RENDER_FINISH -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.RENDER_FINISH) {
                        maskTransitionToNewView {
                            setAnimateDrawable(this, false)
                            setContentText(this, R.string.mask_caption_render_finished)
                            // The subtitle becomes the play button; onClick forwards a click on it
                            // to onPlayListener.
                            setControlTextAsPlayButton(this)
                        }

                    }
                }
                // Tracking uses the same speed readout as rendering, so updateMaskCaptionFPS also
                // refreshes it in this status and the next one.
                MaskCaptionStatus.TRACKING3D_AREA_TRACKING -> {
                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.TRACKING3D_AREA_TRACKING && vb != null -> {
                            setContentText(
                                vb,
                                R.string.mask_caption_render_render_running3d,
                                params.firstOrNull() ?: 0
                            )
                        }
                        else -> {
                            maskTransitionToNewView {
                                setControlTextAsRenderSpeedText(this, 0)
                                setAnimateDrawable(this, true)
                                setContentText(
                                    this,
                                    R.string.mask_caption_render_render_running3d,
                                    params.firstOrNull() ?: 0
                                )
                            }
                        }
                    }
                }
                MaskCaptionStatus.TRACKING3D_AREA_TRACKING_NOT_IN_FIRST_FRAME -> {
                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.TRACKING3D_AREA_TRACKING_NOT_IN_FIRST_FRAME && vb != null -> {
                            setContentText(
                                vb,
                                R.string.mask_caption_render_render_running3d,
                                params.firstOrNull() ?: 0
                            )
                        }
                        else -> {
                            maskTransitionToNewView {
                                setControlTextAsRenderSpeedText(this, 0)
                                setAnimateDrawable(this, true)
                                setContentText(
                                    this,
                                    R.string.mask_caption_render_render_running3d,
                                    params.firstOrNull() ?: 0
                                )
                            }
                        }
                    }
                }
                MaskCaptionStatus.TRACKING3D_TRACKING_FINISH -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.TRACKING3D_TRACKING_FINISH) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_finished3d)
                            setControlTextAsPlayButton(this)
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.TRACKING3D_PREVIEW_STATE -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.TRACKING3D_PREVIEW_STATE) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_preview3d)
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.TRACKING3D_SELECT_TRACKING_AREA_IN_FIRST_FRAME -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.TRACKING3D_SELECT_TRACKING_AREA_IN_FIRST_FRAME) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(
                                this,
                                R.string.mask_caption_render_select_track_area_tip_for_first_frame
                            )
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.TRACKING3D_SELECT_TRACKING_AREA_NOT_IN_FIRST_FRAME -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.TRACKING3D_SELECT_TRACKING_AREA_NOT_IN_FIRST_FRAME) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(
                                this,
                                R.string.mask_caption_render_select_track_area_tip_for_not_first_frame
                            )
                            hideControlTextView(this)
                        }
                    }
                }

                MaskCaptionStatus.CHROMA_EDIT -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.CHROMA_EDIT) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_chroma_edit)
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.CHROMA_SHOW_INIT -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.CHROMA_SHOW_INIT) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_chroma_prepare)
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.CHROMA_SHOW -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.CHROMA_SHOW) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_chroma_show)
                            hideControlTextView(this)
                        }
                    }
                }
                MaskCaptionStatus.BEAUTY_EMPTY -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.BEAUTY_EMPTY) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_beauty_empty)
                            hideControlTextView(this)
                        }
                    }
                }
                // Beauty processing shows the animated drawable with no subtitle, and the title
                // carries the number from params.
                MaskCaptionStatus.BEAUTY_RENDING -> {
                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.BEAUTY_RENDING && vb != null -> {
                            setContentText(
                                vb,
                                R.string.mask_caption_render_beauty_prepare,
                                params.firstOrNull() ?: 0
                            )
                        }
                        else -> {
                            maskTransitionToNewView {
                                hideControlTextView(this)
                                setAnimateDrawable(this, true)
                                setContentText(
                                    this,
                                    R.string.mask_caption_render_beauty_prepare,
                                    params.firstOrNull() ?: 0
                                )
                            }
                        }
                    }
                }
                // Switches to the finished drawable through setAnimateDrawable(false).
                MaskCaptionStatus.BEAUTY_FINISHED -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.BEAUTY_FINISHED) {
                        maskTransitionToNewView {
                            setAnimateDrawable(this, false)
                            setContentText(this, R.string.mask_caption_render_beauty_finished)
                            hideControlTextView(this)
                        }
                    }
                }
                // Shows an undo button whose click reaches mOnActionListener, and hides the
                // caption again after 3000 ms.
                MaskCaptionStatus.DRAGGING_TRACKER_TIPS -> {
                    if (lastMaskCaptionStatus != MaskCaptionStatus.DRAGGING_TRACKER_TIPS) {
                        maskTransitionToNewView {
                            setSimpleDrawable(this)
                            setContentText(this, R.string.mask_caption_render_text_tracker_drag)
                            updateButtonText(this, R.string.mask_caption_render_btn_undo)
                        }
                    }
                    // Posted on every call, even a repeat, after the removal at the top of the
                    // method, so each call restarts the 3 s countdown. The task only sets GONE, so
                    // lastMaskCaptionStatus stays DRAGGING_TRACKER_TIPS.
                    AppContext.MainLooper.handler.postDelayed(mInvisibleTask, 3000)
                }
                else -> {
                    // Reached for any status this overload does not list, such as
                    // TRACKING3D_SELECT_TARGET_AREA, which only the three-argument overload
                    // handles.
                    throw IllegalStateException("Unsupported status! " + status.name)
                }
            }


            // handle view visibility
            if (lastMaskCaptionStatus == MaskCaptionStatus.HIDDEN || lastMaskCaptionStatus == MaskCaptionStatus.PREPARE) {
                // Only a caption coming from HIDDEN or PREPARE needs the container to fade in and
                // grow; a caption that is already visible just crossfades its child.
                animateCaptionViewVisibility(true)
            }


        }
        // Stored after the branches so that all of them compare against the previous status.
        lastMaskCaptionStatus = status
    }

    /**
     * Auto-hide for DRAGGING_TRACKER_TIPS. It changes only visibility, not the status or the
     * children, so the next status can show the same view again.
     */
    private val mInvisibleTask = Runnable {
        visibility = View.GONE
    }

    /**
     * Fades the whole caption in or out while animating its height between 0 and viewHeight.
     * Crossfades and any earlier container animation are stopped first, so only this animator
     * drives alpha and height.
     */
    private fun animateCaptionViewVisibility(visible: Boolean) {
        this.clearAnimation()
        viewTransitionAnimator.forEach {
            it.cancel()
        }
        viewTransitionAnimator.clear()

        // end() jumps the previous animator to its final value and runs its
        // CaptionVisibilityListener at once, which sets viewShowAnimator to null. The new animator
        // is stored only after that, so the reset does not drop it.
        viewShowAnimator?.end()

        // The start alpha is set before VISIBLE, so a caption that is being shown does not flash
        // at full opacity for a frame.
        this.alpha = if (visible) 0f else 1f
        if (visible) {
            this.visibility = View.VISIBLE
        }

        viewShowAnimator = ValueAnimator().apply {

            // Hiding runs the values from 1 to 0, so the same update code below fades the caption
            // out and shrinks it.
            if (visible) setFloatValues(0f, 1f) else setFloatValues(1f, 0f)

            interpolator = DecelerateInterpolator()
            duration = animationDuration
            addUpdateListener {
                // This is the animated value, not the elapsed fraction. At 0.5 the caption is half
                // transparent and half of viewHeight tall, in either direction.
                val fraction = it.animatedValue as Float
                this@MaskCaptionView.alpha = 0f + fraction * 1f
                // Reassigning layoutParams requests a new layout so the height change takes
                // effect. The view must already have layout params, as it does once it is added to
                // a parent.
                this@MaskCaptionView.layoutParams = this@MaskCaptionView.layoutParams.apply {
                    height = (0 + fraction * (viewHeight - 0)).toInt()
                }
            }
            // The direction passed here tells the listener whether the end of the animation also
            // tears down the children.
            addListener(CaptionVisibilityListener(visible, this@MaskCaptionView))
            start()
        }

    }

    /**
     * GONE rather than INVISIBLE, so the hidden subtitle takes no room in the layout.
     */
    private fun hideControlTextView(viewBinding: LayoutMaskCaptionViewBinding) {
        viewBinding.captionSubtitle.apply {
            visibility = View.GONE
        }
    }

    /**
     * Loads the animated drawable when animating is true and the finished one otherwise, with
     * autoplay on in both cases. FinalImageListener is attached only for the finished image.
     */
    private fun setAnimateDrawable(viewBinding: LayoutMaskCaptionViewBinding, animating: Boolean) {
        viewBinding.coverImage.apply {

            controller = Fresco.newDraweeControllerBuilder()
                .setUri(if (animating) renderingImageUri else renderingDoneImageUri)
                .setOldController(controller)
                .apply {
                    autoPlayAnimations = true
                    if (!animating) {
                        controllerListener = FinalImageListener()
                    }
                }
                .build()

            // The cast requires the cover image to sit in a LinearLayout in the inflated layout.
            // Horizontal margins are zeroed while the top and bottom margins are kept.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = animateDrawableWidth
                height = animateDrawableHeight
                setMargins(0, topMargin, 0, bottomMargin)
            }
        }
    }

    /**
     * Shows the title and fills it from a string resource, with params as its format arguments.
     */
    private fun setContentText(
        viewBinding: LayoutMaskCaptionViewBinding,
        @StringRes stringRes: Int,
        vararg params: Any
    ) {
        viewBinding.captionTitle.apply {
            visibility = View.VISIBLE
            text = context.getString(stringRes, *params)
        }
    }

    /**
     * The play button: red text on the play background, at the fixed button size.
     */
    private fun setControlTextAsPlayButton(viewBinding: LayoutMaskCaptionViewBinding) {
        viewBinding.captionSubtitle.apply {
            visibility = View.VISIBLE
            text = context.getString(R.string.mask_caption_render_play)
            setTextColor(ContextCompat.getColor(context, R.color.md_red_500))
            background = ContextCompat.getDrawable(context, R.drawable.mask_caption_play_button_bg)

            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = controlButtonWidth
                height = controlButtonHeight
            }
        }
    }

    /**
     * The render button draws only its background drawable, so the text is cleared; the text
     * colour is left as inflated.
     */
    private fun setControlTextAsRenderButton(viewBinding: LayoutMaskCaptionViewBinding) {
        viewBinding.captionSubtitle.apply {
            visibility = View.VISIBLE
            text = ""
            background =
                ContextCompat.getDrawable(context, R.drawable.mask_caption_render_start_btn)

            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = controlButtonWidth
                height = controlButtonHeight
            }
        }
    }

    /**
     * Builds the speed readout: the fps digits get a colour span and the unit string follows in
     * contentTextColor. For example, fps 12 gives a green 12 followed by the unit, while 6 gives a
     * red 6. The background is removed and the size set to wrap content, undoing any button
     * styling.
     */
    private fun setControlTextAsRenderSpeedText(viewBinding: LayoutMaskCaptionViewBinding, fps: Int) {
        viewBinding.captionSubtitle.apply {
            visibility = View.VISIBLE
            text = SpannableStringBuilder().apply {
                        val speedNumberStr = fps.toString()
                        val color = if (fps >= 7) {
                            renderSpeedUnitNumberFastGreenColor
                        } else {
                            renderSpeedUnitNumberSlowRedColor
                        }
                        append(speedNumberStr)
                        // The span covers only the digits, from 0 to the digit count, so the unit
                        // text keeps the plain text colour.
                        setSpan(
                            ForegroundColorSpan(color),
                            0,
                            speedNumberStr.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        append(context.getString(R.string.mask_caption_render_speed_unit))
            }

            setTextColor(contentTextColor)
            background = null

            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = LayoutParams.WRAP_CONTENT
                height = LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * Loads the static drawable without autoplay and adds simpleDrawableHorizontalMargin on both
     * sides.
     */
    private fun setSimpleDrawable(viewBinding: LayoutMaskCaptionViewBinding) {
        viewBinding.coverImage.apply {
            controller = Fresco.newDraweeControllerBuilder()
                .setUri(simpleDrawableUri)
                .setOldController(controller)
                .build()

            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = simpleDrawableWidth
                height = simpleDrawableHeight
                setMargins(
                    simpleDrawableHorizontalMargin,
                    topMargin,
                    simpleDrawableHorizontalMargin,
                    bottomMargin
                )
            }
        }
    }

    /**
     * Styles the subtitle as a button with the given text; DRAGGING_TRACKER_TIPS uses it for the
     * undo button.
     */
    private fun updateButtonText(viewBinding: LayoutMaskCaptionViewBinding, @StringRes stringRes: Int) {
        viewBinding.captionSubtitle.apply {
            visibility = View.VISIBLE
            text = context.getString(stringRes)
            setTextColor(ContextCompat.getColor(context, R.color.color_above_dark))
            background = ContextCompat.getDrawable(
                context,
                R.drawable.mask_caption_play_button_bg
            )

            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                width = controlButtonWidth
                height = controlButtonHeight
            }
        }
    }

    interface PlayListener {
        fun onPlay()
    }

    interface RenderListener {
        fun onRender()
    }

    interface CloseListener {
        fun onClose()
    }

    override fun setOnRequestPlayListener(onPlayListener: PlayListener?) {
        this.onPlayListener = onPlayListener
    }

    override fun setOnRequestRenderListener(onRenderListener: RenderListener?) {
        this.onRenderListener = onRenderListener
    }

    /**
     * Mirrors the main overload's HIDDEN and PREPARE handling but supports only
     * TRACKING3D_SELECT_TARGET_AREA, whose title formats varText into its string. A repeat of that
     * status rewrites the current title in place; otherwise the child is rebuilt. Other statuses
     * throw IllegalStateException.
     */
    fun setMaskCaptionStatus(status: MaskCaptionStatus, varText: String, textColor: Int) {
        AppContext.MainLooper.handler.removeCallbacks(mInvisibleTask)
        if (status == MaskCaptionStatus.HIDDEN) {
            if (lastMaskCaptionStatus == MaskCaptionStatus.HIDDEN) return
            if (lastMaskCaptionStatus == MaskCaptionStatus.PREPARE) {
                visibility = View.GONE
                onMaskCaptionCloseListener?.onClose()
                onMaskCaptionCloseListener = null
            } else{
                animateCaptionViewVisibility(false)
            }
        } else if (status == MaskCaptionStatus.PREPARE) {
            if (lastMaskCaptionStatus == MaskCaptionStatus.PREPARE) return
            visibility = View.INVISIBLE
            if (lastMaskCaptionStatus != MaskCaptionStatus.HIDDEN) {
                removeAllViews()
                lastViewBinding = null
            }
        } else {
            val vb = lastViewBinding

            if (lastMaskCaptionStatus == MaskCaptionStatus.DRAGGING_TRACKER_TIPS) {
                this.visibility = View.VISIBLE
            }

            // view transition
            when (status) {
                MaskCaptionStatus.TRACKING3D_SELECT_TARGET_AREA -> {
                    when {
                        lastMaskCaptionStatus == MaskCaptionStatus.TRACKING3D_SELECT_TARGET_AREA && vb != null -> {
                            vb.captionTitle.apply {
                                visibility = View.VISIBLE
                                text =
                                    java.lang.String.format(
                                        context.getString(R.string.tracking3d_caption_select_target_area_2),
                                        varText

                                    )
                            }

                        }
                        else -> {
                            maskTransitionToNewView {
                                setSimpleDrawable(this)
                                captionTitle.apply {
                                    visibility = View.VISIBLE
                                    text = String.format(
                                        context.getString(R.string.tracking3d_caption_select_target_area_2),
                                            varText
                                    )
                                }
                                hideControlTextView(this)
                            }
                        }
                    }

                }

                else -> {
                    // Every status other than TRACKING3D_SELECT_TARGET_AREA, HIDDEN and PREPARE
                    // ends up here.
                    throw IllegalStateException("Unsupported status! " + status.name)
                }
            }


            // handle view visibility
            if (lastMaskCaptionStatus == MaskCaptionStatus.HIDDEN || lastMaskCaptionStatus == MaskCaptionStatus.PREPARE) {
                animateCaptionViewVisibility(true)
            }
        }

        lastMaskCaptionStatus = status

    }


    /**
     * Called when the undo button of DRAGGING_TRACKER_TIPS is clicked.
     */
    private var mOnActionListener:ActionListener? = null

    /**
     * The click is routed by the current status, so the same subtitle view triggers render, play
     * or the action listener. Clicks in any other status are ignored.
     */
    override fun onClick(v: View) {
        when(lastMaskCaptionStatus){
            MaskCaptionStatus.RENDER_PREPARE -> onRenderListener?.onRender()
            MaskCaptionStatus.RENDER_FINISH,
            MaskCaptionStatus.TRACKING3D_TRACKING_FINISH -> onPlayListener?.onPlay()
            MaskCaptionStatus.DRAGGING_TRACKER_TIPS -> mOnActionListener?.onAction()
            else -> {
            }
        }

    }

    fun setOnActionListener(onActionListener: ActionListener?) {
        this.mOnActionListener = onActionListener
    }

    interface ActionListener{
        fun onAction()
    }


    override fun setOnMaskCaptionCloseDisposableListener(listener: CloseListener?) {
        this.onMaskCaptionCloseListener = listener
    }

    /**
     * Refreshes the speed readout only while a child exists and the status is one of the three
     * that show the readout; other calls are ignored. For example, 9 during RENDER_RUNNING shows a
     * green 9.
     */
    override fun updateMaskCaptionFPS(fps: Int) {
        lastViewBinding?.run {
            if (
                lastMaskCaptionStatus === MaskCaptionStatus.RENDER_RUNNING ||
                lastMaskCaptionStatus === MaskCaptionStatus.TRACKING3D_AREA_TRACKING ||
                lastMaskCaptionStatus === MaskCaptionStatus.TRACKING3D_AREA_TRACKING_NOT_IN_FIRST_FRAME) {
                setControlTextAsRenderSpeedText(this, fps)
            }

        }
    }
}
