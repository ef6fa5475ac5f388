/*
 * Runs the preview screen for adjusting the 3D tracking stickers of a tracked video clip.
 * onPreviewReady wires the sticker presenter and the sticker instruction (mask, segmentation and
 * sync), gives each sticker a timeline clip and selects one. Timeline trims and drags go through
 * updateStickerTiming, which resizes or drops stickers and may lead to openTrackingAttach through
 * onReAttachListener. Gesture and panel transforms become key frames in updateTrackingTransform.
 * applyAdjustRecord then copies the edited tracking item into the instruction's tracking pair
 * under its sync manager. onViewCreated configures trackingController and registers the fragment
 * as a back-press handler, and onDestroy undoes those registrations.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import recognize.mask.RecognizeTrack
import recognize.engine.version.ModelVersionResolver
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Clip
import com.eltator.library.video.bean.clip.MaskMaster
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.core.VideoTextureView
import editor.timeline.clip.ScrollListener
import com.eltator.library.video.widget.seek.VideoSeekView
import app.seek.clip.touch.ClipMoveListener
import com.eltator.library.video.widget.seek.module.longclick.displace.MOVE_TYPE
import app.tracking.stickeradjust.TrackingItemHolder
import app.timeline.selector.SelectorEventListener
import app.timeline.selector.SelectorSizeState
import com.eltator.library.video.widget.seek.module.selector.SelectorToucher
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter
import app.model.store.ModelInfoKt
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.VideoEditActivity
import app.editor.selector.MaskInstructionHelper
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.sync.SyncFacade
import app.editor.menu.MenuItemLayer
import app.editor.menu.BackClickListener
import app.editor.menu.AdjustPreviewMenu
import app.editor.menu.TrackingPopLayer
import app.editor.clip.menu.CaptionClipBuilder
import app.editor.clip.menu.PicInPicClipBuilder
import app.editor.clip.menu.StickerMenuProvider
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView
import app.tracking.TrackingInput
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.seg.TrackingAdjustSegManager
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.touch.TrackingAttachTouchView
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.widget.BaseDialogFragment
import com.eltator.vanilla.backup.VersaDatabase
import com.eltator.vanilla.widget.TouchDecorView
import adjust.preview.listeners.ClipSeekRunnable
import adjust.preview.listeners.CompositeInstruction
import adjust.preview.listeners.TrackingItemCallback
import adjust.preview.listeners.TrackingPreviewNextClickListener
import adjust.preview.listeners.TrackingPreviewPrevClickListener
import adjust.preview.listeners.TrackingPreviewReleaseRunnable
import adjust.preview.listeners.TrackingStickerInstruction
import app.tracking.adjust.gesture.TrackingAdjustGesture
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView
import kotlin.math.max
import kotlin.math.min

class TrackingAdjustPreviewFragment : AbsTrackingPreviewFragment(), VideoEditActivity.BackPressHandler {

    /**
     * When set, the next onResume posts a TrackingPreviewReleaseRunnable to the seek view.
     */
    var pendingLayerClass: Class<out MenuItemLayer>? = null
    /**
     * Set in onPreviewReady to a ClipSeekRunnable for the clip of the sticker selected at start.
     */
    var pendingAction: Runnable? = null

    override fun onSeekViewReady() {
        seekView.presenter.setEditable(true)
    }

    /**
     * Picks the sticker presenter and wires instruction3d to the mask presenter and this
     * fragment's views. It builds a timeline clip per sticker and selects the one matching
     * initialStickerId. It then seeks both the timeline and the texture view to the playhead's
     * offset inside the tracked clip.
     */
    override fun onPreviewReady() {
        trackingPresenter = presenterManager.trackingStickerPresenter.apply {
            // A null selection is ignored; otherwise the sticker is bound to the tracked video,
            // handed to the pop layer and reported to onTrackingStickerSelectedListener.
            selectionListener = onSelectedListener@{ sticker ->
                if (sticker == null) return@onSelectedListener
                this@TrackingAdjustPreviewFragment.bindTrackingItem(selectVideo as ITrackingItem, sticker)
                trackingController.bindClip(sticker)
                onTrackingStickerSelectedListener(sticker)
            }
        }
        // Throws ClassCastException if the texture view is not a TrackingAdjustTextureView; later
        // casts in this class rely on the same type.
        val adjustTextureView = textureView as TrackingAdjustTextureView
        val maskPresenter = MaskPresenter()
        // One MaskPresenter is shared by instruction3d and its segmentation helper, and its range
        // changes go back to instruction3d.segRangeChangeListener.
        instruction3d.maskPresenter = maskPresenter
        instruction3d.segHelper = MaskInstructionHelper(instruction3d, maskPresenter)
        instruction3d.maskPresenter.rangeListener = instruction3d.segRangeChangeListener
        // The tracking model is prepared only when a client model for the TRACK feature version is
        // found in the database; otherwise the mask presenter gets none.
        val modelVersion = ModelVersionResolver.getFeatureVersion("TRACK")
        val modelInfo = ModelInfoKt.findClientModelInfo("TRACK", modelVersion, VersaDatabase.getInstance())
        if (modelInfo != null) {
            instruction3d.maskPresenter.prepareTrackModel(modelInfo)
        }
        instruction3d.maskPresenter.addCallback("INSTRUCTION_SEG_CALLBACK", instruction3d.segSelectCallback)
        instruction3d.maskPresenter.addDefaultCallback(instruction3d.recognizeCallback)
        // instruction3d receives every collaborator it drives: this fragment, the presenter, the
        // texture view as playback controller, the touch view, the op manager, the seek view and a
        // SyncFacade built from the same pieces.
        instruction3d.fragment = this
        instruction3d.presenter = trackingPresenter
        instruction3d.playbackController = adjustTextureView
        instruction3d.presenterManager = presenterManager
        instruction3d.trackingTouchView = trackingTouchView2
        instruction3d.opManager = opManager
        instruction3d.seekView = seekView
        instruction3d.syncController =
            SyncFacade(presenterManager, seekView.drawer, instruction3d.playbackController, opManager)
        // instruction2 pairs the main instruction with the sticker instruction; the RIGHT selector
        // handler walks both through asList.
        instruction2.instruction = instruction
        instruction2.tracking3DInstruction = instruction3d
        // The !! throws if the activity's layout has no vMaskCaption view.
        instruction3d.maskPresenter.iMaskCaptionControl =
            requireActivity().findViewById<MaskCaptionView>(R.id.vMaskCaption)!!
        val trackingItem = selectVideo as ITrackingItem
        // Each sticker gets its own timeline clip, and each pair maps that clip's id to its
        // sticker. A sticker whose clip hits the track limit is left out.
        val tracking3DItems = trackingItem.tracking3DItems.mapNotNull { sticker ->
            val createClip1 = try {
                presenterManager.clipManager.addTracking3DClip(trackingItem, sticker)
            } catch (e: TrackNumLimitException) {
                e.printStackTrace()
                null
            }
            createClip1?.let { it.clip.id to sticker }
        }
        // Prefers the sticker whose id is initialStickerId. first() throws NoSuchElementException
        // when no clip was created, because there were no stickers or every one hit the track
        // limit.
        val pair = tracking3DItems.find { it.second.id == initialStickerId }
            ?: tracking3DItems.first()
        // pair.first is the timeline clip id created above, so this finds that sticker's clip.
        val clip = presenterManager.findClip(pair.first)
        presenterManager.selectClip(clip)
        pendingAction = ClipSeekRunnable(this, clip)

        bindTrackingItem(trackingItem, pair.second)
        applyAdjustRecord(trackingItem)
        // The presenter gets every clip-to-sticker pair plus the id of the selected clip.
        trackingPresenter.setDisplays(trackingItem, tracking3DItems, pair.first)
        segManager.bind(
            instruction,
            presenterManager,
            textureView as VideoTextureView,
            seekView
        )
        segManager.prepareSegResource(
            trackingPresenter.trackingItem as RecognizeTrack,
            false
        )


        // Offset of the playhead inside the tracked clip: playback at 5000 with the clip's inPoint
        // at 2000 gives 3000, used for both the timeline and the texture view.
        val duration = instruction.playbackPosition - instruction.findClip(selectVideo.id).inPoint
        seekView.seekTo(duration)
        (textureView as TrackingAdjustTextureView).seekTo(duration)
        // When a key frame drag ends, the edited tracking item is pushed back to the instruction
        // and recorded.
        trackingPresenter.onMoveKeyframeFinished = {
            applyAdjustRecord(this.trackingItem)
        }
    }

    /**
     * Set in attachRootContainer; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var trackingTouchView2: TrackingAttachTouchView
    /**
     * Set in onPreviewReady; updateStickerTiming, checkKeyframeBtn, the transforms and the
     * trackingItem getter all need it.
     */
    lateinit var trackingPresenter: TrackingStickerAdjustPresenter

    /**
     * Lays a touch view over the whole video container (-1 is MATCH_PARENT in both directions) so
     * gestures land above the video.
     */
    override fun attachRootContainer(viewGroup: ViewGroup) {
        val binding =
            TrackingAttachTouchView (requireContext())
        videoContainer.addView(binding, FrameLayout.LayoutParams(-1, -1))
        trackingTouchView2 = binding
    }

    /**
     * Records the adjustment on opManager. Inside the instruction's sync block, it copies the
     * edited tracking info into the instruction's tracked item, rebased on that item's inPoint. It
     * then rebuilds that video's 3D stickers and records the adjustment again on
     * instruction.opManager.
     */
    fun applyAdjustRecord(trackingItem: ITrackingItem) {
        opManager.applyTrackingAdjust(trackingItem.id)
        val instruction = this.instruction
        instruction.syncManager.runSynced {
            val originalTrackingItem = instruction.trackingPair.first as ITrackingItem
            originalTrackingItem.copyTrackingInfo(trackingItem, originalTrackingItem.inPoint)
            instruction.playbackController.resetTracking3DStickers(originalTrackingItem as Video)
            instruction.opManager.applyTrackingAdjust(trackingItem.id)
        }
    }

    /**
     * Bound in onPreviewReady and released in both onDestroyView and onDestroy.
     */
    private val segManager = TrackingAdjustSegManager()

    private var instruction3d =
        TrackingStickerInstruction()
    private var instruction2 = CompositeInstruction()
    /**
     * Sticker to select first; when no sticker has this id, onPreviewReady selects the first one.
     */
    var initialStickerId = ""

    /**
     * Replaced with a no-op in onDestroyView.
     */
    var onTrackingStickerSelectedListener: (AbsTracking3DItem?) -> Unit = {}

    /**
     * Left-edge trims retime the sticker through updateStickerTiming. Right-edge trims run
     * Change3DSelectorEndAction on every instruction in instruction2 that has a tracking pair for
     * the clip.
     */
    private val selectorListener: SelectorEventListener = object : SelectorEventListener {
        override fun onSelectorSizeChanged(
            clip: Clip,
            selector: SelectorToucher.SELECTOR,
            m: SelectorSizeState,
            l1: Long,
            l2: Long
        ) {
            when (selector) {
                SelectorToucher.SELECTOR.LEFT -> {
                    updateStickerTiming(clip)
                }

                SelectorToucher.SELECTOR.RIGHT -> {
                    instruction2.asList().forEach {
                        // Each instruction may hold its own clip under the same id; the dragged
                        // clip is the fallback.
                        val intersectClip = it.findClip(clip.id) ?: clip
                        // An instruction without a tracking pair is skipped; later instructions
                        // are still updated.
                        val stickerPair = it.seekPresenter.getTrackingPair(intersectClip) ?: return@forEach
                        it.syncManager.runSynced {
                            // Built and invoked at once inside that instruction's runSynced block,
                            // with l2 passed before l1.
                            Change3DSelectorEndAction(
                                stickerPair,
                                intersectClip,
                                clip,
                                l2,
                                l1,
                                it
                            )()
                        }
                    }
                }
            }
        }
    }

    /**
     * Only plain clip moves are handled. The clip's inPoint becomes the drop time l1 and its
     * sticker is retimed. Moving a picture-in-picture clip onto master is refused by returning
     * false, and the other callbacks do nothing.
     */
    private val masterMoveListener = object : ClipMoveListener<Clip, Track<Clip>> {
        override fun onClipMove(
            p: Clip,
            toTrack: Track<Clip>,
            type: MOVE_TYPE,
            l1: Long,
            l2: Long
        ): Boolean {
            // inPoint is set first because updateStickerTiming reads clip.inPoint when it clamps
            // the sticker's start.
            p.inPoint = l1
            updateStickerTiming(p)
            return true
        }

        override fun onMasterMoveToPicInPic(
            master: Master,
            toTrack: Track<PicInPic>,
            type: MOVE_TYPE,
            l1: Long,
            l2: Long,
            p: Master,
            p1: Boolean
        ) {
        }

        override fun onCLipMoveToMaster(p: PicInPic, floatTrack: Master): Boolean {
            return false
        }

        override fun onMasterMove(clip: Clip, intValue: Int) {
        }

        override fun onMasterMoveToPicInPicHint(clip: Clip) {
        }
    }

    /**
     * The pop layer for per-clip menus; configured in onViewCreated, bound to the selected sticker
     * by the selection listener and unbound in onDestroy.
     */
    @JvmField
    val trackingController = TrackingPopLayer()

    /**
     * With a null clip, the selected sticker and its origin clip are taken without any change.
     * Otherwise the clip id is looked up in itemsById, and the sticker's master range becomes the
     * clip's range clamped to the tracking item's range. It is then converted to internal time. A
     * re-attach is offered only when both a sticker and a target clip result.
     */
    fun updateStickerTiming(clip: Clip?) {
        trackingPresenter.also {
            val sticker: AbsTracking3DItem?
            val targetClip: Clip?
            if (clip == null) {
                sticker = it.selectedItem
                targetClip = trackingPresenter.selectedItem?.originClip
            } else {
                // itemsById maps a timeline clip id to its sticker; an unknown id gives no sticker
                // and so no re-attach.
                val trackingClip = it.itemsById[clip.id]
                val tracking3DItem = if (trackingClip != null) {
                    // Clamps to the overlap: a clip spanning 1000 to 6000 over a tracking item
                    // spanning 2000 to 5000 gives 2000 and 5000 before conversion.
                    val inPoint = it.trackingItem.convertInternalTimeStamp(
                        max(
                            clip.inPoint,
                            it.trackingItem.inPoint
                        )
                    )
                    val outPoint = it.trackingItem.convertInternalTimeStamp(
                        min(
                            clip.outPoint,
                            it.trackingItem.outPoint
                        )
                    )
                    TrackingItemHolder(
                        it.trackingItem
                    ).also { trackPair ->
                        // The clip no longer overlaps the tracking item, so its sticker is dropped
                        if (inPoint > outPoint) {
                            // The sticker leaves both the tracking item's list and the id map, and
                            // this branch leaves the holder's sticker unset.
                            it.trackingItem.tracking3DItems.remove(trackingClip)
                            it.itemsById.remove(clip.id)
                            return@also
                        }
                        // offset is old start minus new start: a start moving from 3000 to 2500
                        // gives 500.
                        val c = inPoint != trackingClip.startInMaster
                        val offset = trackingClip.startInMaster - inPoint
                        trackingClip.startInMaster = inPoint
                        trackingClip.endInMaster = outPoint
                        // This code sets the holder's sticker only when the start moved, so an
                        // end-only change triggers no re-attach.
                        if (c) {
                            trackPair.sticker = trackingClip
                            // Only key frames the user edited are shifted by the offset.
                            if (it.hasEditedKeyFrames(trackingClip)) {
                                trackingClip.offsetKeyFrames(offset)
                            }
                        }
                    }
                } else null
                sticker = tracking3DItem?.sticker
                targetClip = clip
            }
            if (targetClip != null && sticker != null) {
                // clip != null tells the listener whether the call came from a timeline edit,
                // which decides between asking first and re-attaching at once.
                onReAttachListener(it.trackingItem.id, sticker.id, clip != null)
            }
        }
    }

    /**
     * Re-attaches directly when there is no activity or the change did not come from a clip;
     * otherwise it asks through a dialog first.
     */
    var onReAttachListener: ((String, String, Boolean) -> Unit) =
        { trackingItemId, trackingStickerId, clipNotNull ->
            if (activity == null || !clipNotNull) {
                openTrackingAttach(this, trackingItemId, trackingStickerId)
            } else {
                // Ask before re-attaching; cancelling rolls back the time change
                var baseDialogFragment = BaseDialogFragment()
                baseDialogFragment.listeners = BaseDialogFragment.Listeners().apply {
                    onConfirm = { dialog ->
                        dialog.dismiss()
                        openTrackingAttach(this@TrackingAdjustPreviewFragment, trackingItemId, trackingStickerId)
                    }
                    // Restores through changeTime on the selected sticker's origin clip, steps
                    // back with prev(true) and redraws the timeline; the !! throws if no sticker
                    // is selected.
                    onCancel = { dialog ->
                        dialog.dismiss()
                        opManager.changeTime(trackingPresenter.selectedItem!!.originClip)
                        opManager.prev(true)
                        seekView.invalidate()
                    }
                }
                baseDialogFragment.show(
                    requireActivity().supportFragmentManager,
                    "TrackingAdjustPreviewFragment"
                )
            }
        }

    override fun setupSeekView(activity: Activity, seekView: VideoSeekView) {
        super.setupSeekView(activity, seekView)
    }

    /**
     * Resets the timeline, then registers the trim, drag and scroll listeners defined here.
     */
    override fun setupSeekView(seekView: VideoSeekView) {
        seekView.presenter.resetTimeline()
        seekView.addOnSelectorChangedListener(selectorListener)
        seekView.setOnMasterDragListener(masterMoveListener)
        seekView.addOnScrollListener(object : ScrollListener {
            override fun onScroll(time: Long, totalTime: Long) {
            }

            override fun onScrollStop() {
                // Play time is relative to the tracked clip, so the clip's inPoint is added, or 0
                // without a tracked item: play time 1500 with inPoint 4000 seeks to 5500.
                val duration = presenterManager.getPlayTime()
                    .plus(instruction.trackingPair.first?.inPoint ?: 0L)
                instruction.seekPresenter.seekTo(duration)
                instruction.seekPresenter.invalidate()
            }
        })
    }

    override fun setupTextureView(textureView: VideoTextureView) {
    }

    /**
     * The adjust panel's gestures on the preview: drag moves and pinch scales the selected sticker
     * (TrackingAdjustGesture), in the tracking video's pixel size.
     */
    fun initTouchCallback(controlView: TrackingAttachAdjustFragment) {
        // Throws ClassCastException when the tracking item is not a Video; width and height are
        // passed as floats.
        val video = trackingItem as Video
        trackingTouchView2.setCallback(
            TrackingAdjustGesture(video.width.toFloat(), video.height.toFloat(), this, controlView)
        )
    }

    /** The key frame button is usable while the selected sticker covers the playhead. */
    fun checkKeyframeBtn(view: KeyFrameToolView) {
        // The texture view's position is converted to the presenter's local time before the range
        // check.
        val position = (textureView as TrackingAdjustTextureView).currentPosition
        view.isEnabled = trackingPresenter.selectedItem != null &&
            trackingPresenter.isTimeInRange(trackingPresenter.toLocalTimeStamp(position))
    }

    /** The video view the gestures measure against. */
    fun getRenderView(): View = textureView

    /**
     * A transform from the gestures or the adjust panel: translation, rotation vector and scale,
     * each null when unchanged (its second and third arguments are the rotation vector and the
     * scale). Recorded when update is true.
     */
    fun applyTransform(translates: FloatArray?, rotates: FloatArray?, scale: Float?, update: Boolean) {
        // Arguments are forwarded in the same order, so updateTrackingTransform receives the
        // rotation vector second and the scale third.
        updateTrackingTransform(translates, rotates, scale, update)
    }

    /**
     * When custom key frames exist, the transform edits the key frame at the texture view's
     * current position; otherwise it creates the first key frame. It records the change when
     * asked, then redraws the timeline, the touch view and the video.
     */
    fun updateTrackingTransform(translation: FloatArray?, scale: FloatArray?, rotation: Float?, applyRecord: Boolean) {
        if (trackingPresenter.hasCustomKeyFrames()) {
            trackingPresenter.updateKeyFrame(
                (textureView as TrackingAdjustTextureView).currentPosition,
                translation,
                scale,
                rotation
            )
        } else {
            trackingPresenter.addFirstKeyFrame(translation, scale, rotation)
        }
        if (applyRecord) {
            applyAdjustRecord(trackingItem)
        }
        seekView.invalidate()
        trackingTouchView2.invalidate()
        (textureView as TrackingAdjustTextureView).refresh()
    }

    /**
     * Both listeners become no-ops, so callbacks arriving after the view is gone do nothing;
     * segManager is released here and again in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        segManager.release(instruction)
        onReAttachListener = { _, _, _ ->
        }
        onTrackingStickerSelectedListener = {
        }
    }

    /**
     * Undoes onViewCreated's registrations: it unbinds the pop layer, removes it as op listener
     * and removes this fragment as back-press handler. It then releases the sticker instruction,
     * the segmentation resources and the seek presenter before super.
     */
    override fun onDestroy() {
        trackingController.bindClip(null)
        trackingController.instruction.opManager.removeIOpListener(trackingController)
        (activityContact as VideoEditSubtitlePresenter).activity.backPressHandlers.remove(this)
        instruction3d.release()
        segManager.release(instruction)
        instruction.seekPresenter.release()
        super.onDestroy()
    }

    /**
     * Configures the pop layer before super: its activity, instruction, controller and menu panel,
     * its container, and the decor views of its op state. It also registers the per-clip menu
     * builders, hides the op state and registers this fragment as a back-press handler.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        val appCompatActivity = activity as AppCompatActivity
        trackingController.activity = appCompatActivity
        trackingController.instruction = instruction
        trackingController.activityController = activityContact
        // The tracking menu items (Tracking3DMenuItem, TrackingItem) work on the pop layers' AdjustPreviewMenu, which
        // takes the preview's sticker instruction when built (onPreviewReady sets the same one again later).
        instruction2.tracking3DInstruction = instruction3d
        trackingController.panel = AdjustPreviewMenu(appCompatActivity, instruction, activityContact, instruction2)
        trackingController.container = trackingController.activity.findViewById(2131296677)
        val decor = trackingController.opState
        val decorView = contentView.findViewById<TouchDecorView>(2131297477)!!
        decor.activity = appCompatActivity
        decor.rootView = decorView
        decorView.findViewById<TextView>(2131297695)!!
        decor.backView = decorView.findViewById(2131297047)!!
        decor.forwardView = decorView.findViewById(2131297049)!!
        decor.itemContainer = decorView.findViewById(2131297048)!!
        decor.scrollView = decorView.findViewById(2131297050)!!
        // The pop layer hears op changes from here until onDestroy removes it.
        trackingController.instruction.opManager.addIOpListener(trackingController)
        // One BackClickListener serves as the op state's back listener and as the back view's
        // click handler.
        val clickListener = BackClickListener(trackingController)
        trackingController.opState.backListener = clickListener
        trackingController.opState.backView.setOnClickListener(clickListener)
        // editorsByClip picks a menu builder by clip class; here only PicInPic, Sticker and
        // Caption get one.
        trackingController.editorsByClip[PicInPic::class.java] = PicInPicClipBuilder()
        trackingController.editorsByClip[Sticker::class.java] = StickerMenuProvider()
        trackingController.editorsByClip[Caption::class.java] = CaptionClipBuilder()
        trackingController.opState.rootView.visibility = View.GONE
        val editActivity = (activityContact as VideoEditSubtitlePresenter).activity
        // Removing first keeps the fragment from being registered twice.
        editActivity.backPressHandlers.remove(this)
        editActivity.backPressHandlers.add(this)
        super.onViewCreated(view, bundle)
    }

    override fun onResume() {
        super.onResume()
        if (pendingLayerClass != null) {
            seekView.post(TrackingPreviewReleaseRunnable(this))
        }
    }

    /**
     * Removes this fragment through the activity presenter; back presses, openTrackingAttach and
     * the release runnable lead here.
     */
    fun release() {
        (activityContact as VideoEditSubtitlePresenter).removeFragment(this)
    }

    /**
     * The menu panel handles the press first; otherwise the fragment removes itself. Either way it
     * returns true, so the press never passes on.
     */
    override fun handleBackPress(): Boolean {
        if (trackingController.panel.onBackPressed()) return true
        release()
        return true
    }

    override fun setupRootView(container: ViewGroup) {
        super.setupRootView(container)
        prevRecordBtn.setOnClickListener(TrackingPreviewPrevClickListener(this))
        nextRecordBtn.setOnClickListener(TrackingPreviewNextClickListener(this))
    }

    /**
     * Before the base class restores the record, each sticker whose originClip id matches a clip
     * in the record is repointed to that clip, so stickers follow restored clips. MaskMaster
     * tracks are skipped.
     */
    override fun read(copiedRecord: Record) {
        val trackingItem = copiedRecord.getClip(trackingPresenter.trackingItem.id) as ITrackingItem
        copiedRecord.trackMap.entries.forEach popStickers@ { pair ->
            if (pair.key == MaskMaster::class.java.simpleName) return@popStickers
            pair.value.forEach popClips@ { track ->
                track.clips.forEach popSticker@ { video ->
                    trackingItem.tracking3DItems.forEachIndexed { index, sticker ->
                        if ((sticker as AbsTracking3DItem).originClip.id == video.id) {
                            sticker.originClip = video
                        }
                    }
                }
            }
        }
        super.read(copiedRecord)
    }

    /**
     * Reads the presenter's item, so it needs onPreviewReady to have run.
     */
    val trackingItem: ITrackingItem
        get() = trackingPresenter.trackingItem

    companion object {

        /**
         * Hands one sticker to the attach screen. Under the sync manager it copies this fragment's
         * sticker into the matching sticker of the instruction's tracked item, shifts its origin
         * clip to global time and opens a layer. It then adds TrackingAttachFragment, makes it a
         * back-press handler, disables touch, clears the clip and removes this fragment.
         */
        fun openTrackingAttach(
            fragment: TrackingAdjustPreviewFragment,
            trackingId: String,
            stickerId: String
        ) {
            // first throws NoSuchElementException if either tracking item lacks a sticker with
            // stickerId.
            val trackingSticker =
                fragment.trackingItem.tracking3DItems.first { it.id == stickerId }
            val mainTrackingItem = fragment.instruction.trackingPair.first as ITrackingItem
            val trackingItem =
                mainTrackingItem.tracking3DItems.first { it.id == stickerId }
            val video = mainTrackingItem as Video
            val taskId = "Tracking_Attach_$stickerId"
            fragment.instruction.syncManager.runSynced {
                val inPoint = (mainTrackingItem as Video).inPoint
                trackingItem.copy(trackingSticker, false)
                val originClip = trackingItem.originClip
                // Shifts the origin clip by the tracked item's inPoint: 1000 with an inPoint of
                // 4000 becomes 5000.
                originClip.inPoint = originClip.inPoint + inPoint
                fragment.instruction.playbackController.resetTracking3DStickers(mainTrackingItem as Video)
                // The same taskId goes to TrackingItemCallback below, linking the opened layer to
                // the attach result.
                fragment.instruction.opManager.addLayer(taskId)
            }
            val input =
                TrackingInput(
                    video,
                    mainTrackingItem.convertGlobalTimeStamp(trackingItem.startInMaster),
                    trackingItem
                )
            val trackingAttachFragment =
                TrackingAttachFragment().apply {
                    this.trackingAttachInput = input
                    this.instruction = fragment.instruction
                    this.activityCtl = fragment.activityContact
                    this.trackingAttachListener = TrackingItemCallback(
                        fragment,
                        taskId,
                        trackingItem,
                        mainTrackingItem
                    )
                }
            (fragment.activityContact as VideoEditSubtitlePresenter).run {
                // No back-stack entry is added, and the commit still goes through after state has
                // been saved.
                activity.supportFragmentManager.beginTransaction().apply {
                    disallowAddToBackStack()
                    add(R.id.layerRoot, trackingAttachFragment)
                    commitAllowingStateLoss()
                }
                activity.backPressHandlers.remove(trackingAttachFragment)
                activity.backPressHandlers.add(trackingAttachFragment)
                hideHintView()
            }
            // With touch off and no clip set, the preview leaves input to the attach screen.
            fragment.instruction.touchView.setTouchable(false)
            fragment.instruction.setClip(null)
            // Runs last, once the attach fragment is added and registered.
            fragment.release()
        }
    }

}
