/*
 * Lets the user fill each replaceable video slot of a template with an album item. loadTemplate
 * asks the draft manager to build a draft, then lists the record's replaceable, non-Ending video
 * clips as UseReplaceModel slots in a horizontal adapter, with selectedClip pointing at the slot
 * that takes the next pick. A pick, through onItemPicked or canSelectInAdapter, stores the item on
 * that slot and pushes it into the draft through updateMaterial. selectNearestClip then moves the
 * selection and refreshes the filled/total count, and updateMaterial mirrors each replacement into
 * the matching MKN clip. The launch request arrives through the static pendingRequest set by
 * UseTemplateLauncher.
 */
package com.eltator.vanilla.template.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppUtils
import app.album.listener.AlbumSelectionListener
import app.album.material.fetch.SelectionCallback
import app.album.selection.SelectionBoxController
import app.stat.event.CurrentTitle
import app.template.animation.AnimationEndCallback
import app.template.animation.AnimationEndRunner
import app.template.animation.InAnimatorUpdateListener
import app.template.animation.OutAnimatorUpdateListener
import app.template.draft.TemplateSaveListener
import app.template.edit.TemplateOperations
import app.template.edit.model.UseReplaceModel
import app.template.mkn.MatrixPosConverter
import app.template.mkn.MknClipConverter
import app.template.replace.ClipInPointComparator
import app.template.replace.LayoutInitListener
import app.template.replace.NextStepClickListener
import app.template.replace.ReplaceAdapterListener
import app.template.replace.ReplacePermissionObserver
import app.track.impl.TrackerHub
import app.util.store.PreferenceStore
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.clip.Ending
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.AlbumHolder
import com.eltator.vanilla.activity.album.adapter.BaseMaterialHolder
import com.eltator.vanilla.activity.album.adapter.MusicHolder
import com.eltator.vanilla.activity.album.adapter.TemplateHolder
import com.eltator.vanilla.activity.album.bean.Selection
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker
import com.eltator.vanilla.activity.album.selection.SelectionBoxView
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel
import com.eltator.vanilla.base.activity.BaseDataBindingActivity
import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding
import com.eltator.vanilla.replace.bean.ReplaceAttachItem
import com.eltator.vanilla.template.adapter.data.UseTemplateReplaceAdapter
import com.eltator.vanilla.template.adapter.view.TemplateHorizontalItemDecoration
import com.eltator.vanilla.template.animation.AnimatorHandler
import com.eltator.vanilla.template.business.model.RecordBuilderRequest
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.UseTemplateRequest
import com.eltator.vanilla.template.draft.TemplateDraftManager
import com.eltator.vanilla.template.exception.MKNNoSupportException
import com.eltator.vanilla.template.mkn.model.MKNClip
import com.eltator.vanilla.viewmodel.GlobalViewModel
import java.util.HashMap
import java.util.concurrent.ConcurrentSkipListMap
import kotlin.math.abs

/**
 * Activity that lets the user replace the clips of a template with album items.
 */
class UseTemplateReplaceActivity : BaseDataBindingActivity<ViewDataBinding>(), SelectionBoxController,
    SelectionCallback {
    /**
     * Holds the slots in sorted order; every item is cast to UseReplaceModel throughout, so only
     * those may be added.
     */
    var adapter: UseTemplateReplaceAdapter? = null
    @JvmField var materialViewModel: MaterialSelectionViewModel? = null
    @JvmField var replacer: TemplateOperations? = null

    @JvmField var selectedCount: Int = 0
    @JvmField var totalCount: Int = 0
    /**
     * Slot that the next picked album item fills. selectNearestClip sets it to null once no slot
     * is left empty; after that, picks are ignored and isSelectable refuses everything.
     */
    @JvmField var selectedClip: UseReplaceModel? = null
    /**
     * Draft produced by generateCover in loadTemplate; updateMaterial reads its clip records,
     * record and canvas dimension, and does nothing while it is null.
     */
    var templateDraft: TemplateDraft? = null
    /**
     * MKN video clips by id, looked up with the id of each replaced clip so the MKN data follows
     * the edit.
     */
    var clipMap: Map<String, MKNClip>? = null
    @JvmField var animatorHandler: AnimatorHandler? = null
    /**
     * Maps each slot's sorted position to its model; the skip-list map keeps the keys in ascending
     * order.
     */
    var clipIndexMap = ConcurrentSkipListMap<Int, UseReplaceModel>()
    /**
     * Set only when a template load succeeds; tracking sends an empty code before then.
     */
    @JvmField var templateCode: String? = null
    /**
     * Whether the clip list is shown; setBoxLocked compares against it so a repeated lock state
     * starts no new animation.
     */
    var selectBoxShown = true
    override fun getLayoutId(): Int = R.layout.activity_use_template_replace

    /**
     * Decides which album items can fill the current slot and how they are drawn. isSelectable is
     * synchronized on this listener object, which is the same monitor canSelectInAdapter locks
     * while it scans the slots.
     */
    val selectionListener = object : AlbumSelectionListener<RecyclerView.ViewHolder> {
        @Synchronized
        override fun isSelectable(item: IAlbumItem?): Boolean {
            item ?: return false
            // Stickers and effects are never selectable in this flow.
            if (item is AlbumSticker || item is AlbumEffect) return false
            // With no selected slot, every item is refused. The slot length is (end - start) /
            // 1000: a slot spanning 3000000 gives 3000, and a video then needs a duration of at
            // least 3000.
            return selectedClip?.run {
                // Videos must be at least as long as the clip slot they are filling.
                item !is AlbumVideo || item.duration >= (video.end - video.start) / 1000
            } ?: false
        }

        // Always returns true. The pick is applied only when a slot is selected, the item passes
        // the video length check and at least one slot is still empty.
        override fun canSelectInAdapter(
            item: IAlbumItem?,
            adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
        ): Boolean {
            selectedClip?.let { clip ->
                if (item !is AlbumVideo || isSelectable(item)) {
                    val hasUnfilledClip = synchronized(this) {
                        this@UseTemplateReplaceActivity.adapter?.items?.any {
                            (it as UseReplaceModel).iAlbumItem == null
                        } ?: false
                    }
                    if (hasUnfilledClip) {
                        item?.selected = true
                        clip.iAlbumItem = item
                        // Order matters here. The item must be stored on the slot before
                        // updateMaterial reads it, and selectNearestClip runs afterwards so the
                        // filled slot is not chosen again and the counts sent below already
                        // include it.
                        updateMaterial(selectedClip)
                        selectNearestClip()
                        TrackerHub.trackValues(
                            "Mould_Clip_Choose",
                            HashMap<String, Any>().apply {
                                put("num", selectedCount)
                                put("clip_num", totalCount)
                                put("code", templateCode ?: "")
                                put(
                                    "source",
                                    PreferenceStore.getInstance(AppUtils.sAppContext).getStringWithDefault("templateSource", "")
                                )
                                put("source", CurrentTitle.sessionTag)
                            }
                        )
                    }
                }
            }
            return true
        }

        // Reports the selected slot's length, the same value the video duration check uses, or -1
        // when no slot is selected.
        override fun getDefaultId(): Long {
            return selectedClip?.run {
                (video.end - video.start) / 1000
            } ?: -1
        }

        // Dims any item that isSelectable refuses to 0.2 alpha. Among material holders, music and
        // template holders are always dimmed. Always returns true.
        override fun bindItemAlpha(viewHolder: RecyclerView.ViewHolder, iAlbumItem: IAlbumItem): Boolean {
            when (viewHolder) {
                is AlbumHolder -> {
                    viewHolder.thumbnail.alpha = if (isSelectable(iAlbumItem)) 1f else 0.2f
                    return true
                }

                is BaseMaterialHolder -> {
                    viewHolder.coverImage.alpha =
                        if (isSelectable(iAlbumItem) && viewHolder !is MusicHolder && viewHolder !is TemplateHolder) 1f else 0.2f
                }
            }
            return true
        }
    }

    /**
     * Fills the selected slot with an item picked outside the album adapter, using the same length
     * rule: a video is taken only if its duration reaches the slot length, while other items are
     * always taken. Nothing happens when no slot is selected.
     */
    fun onItemPicked(item: IAlbumItem) {
        selectedClip?.let { clip ->
            if (item !is AlbumVideo || (item !is AlbumSticker && item !is AlbumEffect
                        && item.duration >= (clip.video.end - clip.video.start) / 1000)
            ) {
                item.selected = true
                clip.iAlbumItem = item
                updateMaterial(selectedClip)
                selectNearestClip()

                TrackerHub.trackValues(
                    "Mould_Clip_Choose",
                    HashMap<String, Any>().apply {
                        put("num", selectedCount)
                        put("clip_num", totalCount)
                        put("code", templateCode ?: "")
                        put(
                            "source",
                            PreferenceStore.getInstance(AppUtils.sAppContext).getStringWithDefault("templateSource", "")
                        )
                        put("source", CurrentTitle.sessionTag)
                    }
                )
            }
        }
    }

    /**
     * Moves selectedClip to the nearest empty slot and returns that slot's position only when
     * empty slots exist on both sides. When only one side has one, or neither does, the result is
     * -1 and no scroll happens; it is also -1 when there is no adapter, and it is never null.
     */
    fun selectNearestClip(): Int? {
        val clips = adapter?.items ?: return -1
        val selectedPos = clips.indexOf(selectedClip)

        // Walks from the selected position down to 0 (index selectedPos - i), checking the
        // selected slot itself first; the result is null when nothing is selected.
        val leftUnfilledClip = adapter?.items?.let { list ->
            if (selectedPos >= 0) {
                for (i in 0..selectedPos) {
                    val temp = list[abs(i - selectedPos)] as UseReplaceModel
                    if (temp.iAlbumItem == null) return@let temp
                }
            } else return@let null
            return@let null
        }

        // Walks from the selected position up to the end, also starting with the selected slot. If
        // that slot is still empty, both scans return it and it stays selected.
        val rightUnfilledClip = adapter?.items?.run {
            if (selectedPos >= 0 && selectedPos < size) {
                for (i in selectedPos until size) {
                    val temp = get(i) as UseReplaceModel
                    if (temp.iAlbumItem == null) {
                        return@run temp
                    }
                }
            } else return@run null
            return@run null
        }

        // When only one side has an unfilled clip, select it
        if (rightUnfilledClip == null && leftUnfilledClip != null) {
            selectedClip = leftUnfilledClip
        }
        if (leftUnfilledClip == null && rightUnfilledClip != null) {
            selectedClip = rightUnfilledClip
        }
        // If both exist, pick the one closest to the current selection (the right one on a tie)
        var minDistancePos = -1
        // Worked example: with slot 3 selected and empty slots at 2 and 4, 1 >= 1 gives position
        // 4. With empty slots at 1 and 4, 2 >= 1 also gives 4.
        if (rightUnfilledClip != null && leftUnfilledClip != null) {
            minDistancePos = clips.indexOf(leftUnfilledClip)
            val rightPos = clips.indexOf(rightUnfilledClip)
            if (selectedPos - minDistancePos >= rightPos - selectedPos) {
                minDistancePos = rightPos
            }
            selectedClip = clips[minDistancePos] as UseReplaceModel
        }
        // No empty slot lies in either direction, because every slot is filled or nothing was
        // selected, so further picks are ignored.
        if (leftUnfilledClip == null && rightUnfilledClip == null) {
            selectedClip = null
        }

        if (minDistancePos >= 0) {
            (binding as ActivityUseTemplateReplaceBinding?)?.layoutSelect?.recyclerView?.smoothScrollToPosition(minDistancePos)
        }

        // The adapter highlight follows the new selection, and updateCountText redraws the list
        // and recounts.
        adapter?.selectedItem = selectedClip
        updateCountText()
        return minDistancePos
    }

    /**
     * Marks the slot tapped in the list (selectedClip) as the adapter's selection and redraws it.
     */
    fun refreshSelection() {
        adapter?.selectedItem = selectedClip
        adapter?.notifyDataSetChanged()
    }

    /**
     * Recounts the filled slots on each call rather than tracking increments, and shows the result
     * as filled/total, such as 2/5. The next-step text is enabled only when every slot is filled;
     * with an empty list 0 equals 0, so it is enabled too.
     */
    fun updateCountText() {
        adapter?.notifyDataSetChanged()
        (binding as ActivityUseTemplateReplaceBinding?)?.let {
            it.layoutSelect?.let { layout ->
                selectedCount = adapter?.items?.count { item -> (item as UseReplaceModel).iAlbumItem != null } ?: 0
                totalCount = adapter?.items?.size ?: 0

                layout.titleText.text  = getString(R.string.use_tmp_replace_clip_num, "${selectedCount}/${totalCount}" )
                layout.subtitleText.isEnabled = selectedCount == totalCount
            }
        }
    }

    /**
     * Pushes the slot's chosen item into the draft. It builds an attach item from the item's path,
     * flagged as video when the item is an AlbumVideo, and replaces the slot's clip with it using
     * bounds 0 and the slot length (end - start). It returns early when the slot, its item or the
     * draft is missing; a null created item or clip record throws.
     */
    fun updateMaterial(selectedClip: UseReplaceModel?) {
        selectedClip ?: return
        val material = selectedClip.iAlbumItem ?: return
        val clip = selectedClip.video
        val duration = clip.end - clip.start
        val attachment = IAttachItem.asVideo(material is AlbumVideo).asItem(material.path).create()!!

        val adapter = templateDraft ?: return
        val clipRecord = adapter.getClipRecordById(clip.id)

        val replaceClip = ReplaceAttachItem(attachment, 0, duration)

        // The callback's replaced clip must be non-null. Its id locates the MKN clip, whose range
        // is reset to run from 0 to the slot length to match the replacement.
        replacer?.replaceAttachment(clip as Video, clipRecord!!, replaceClip, null, adapter.record) {
            val replaced = it!!
            val item = replaceClip.attachItem

            clipMap?.get(replaced.id)?.let { mknClip ->
                mknClip.videoClip?.let { video ->
                    video.setLocalMaterialFile(material.path)
                    video.localCompressMaterialFile = item.compressPath
                    mknClip.start = 0L
                    mknClip.end = duration

                    // The template canvas size, with 0 for either side when the dimension is
                    // missing, is the frame that the position, overlay and key-frame conversions
                    // below are measured against.
                    val width = templateDraft?.mknTemplate?.template?.dimension?.width ?: 0
                    val height = templateDraft?.mknTemplate?.template?.dimension?.height ?: 0
                    // The MKN clip's own dimension takes the replaced clip's width and height,
                    // truncated to Int.
                    video.dimension?.let { dim ->
                        dim.width = replaced.width.toInt()
                        dim.height = replaced.height.toInt()
                    }

                    // Set MKN position parameters for the video clip
                    video.posParam = MatrixPosConverter.INSTANCE.toPosParam(replaced.matrix, replaced.width, replaced.height, width, height, replaced.isFlip)
                    video.texPosParam = MatrixPosConverter.INSTANCE.toRelativePosParam(replaced.texMatrix, replaced.cropMatrix, replaced.width, replaced.height, replaced.width.toInt(), replaced.height.toInt())
                    // Set whether the track is overlaid
                    video.overlay = MknClipConverter.instance.toMknOverlay(replaced.overlay, replaced, width, height)
                    // The MKN type code is 9 for a video item and 3 otherwise.
                    video.mknType = if (item.isVideo) 9 else 3
                    MknClipConverter.instance.convertKeyFrames(video, replaced, width, height)
                }
            }
        }
    }


    /**
     * Replaces the adapter's selections with the given array and moves to the nearest empty slot.
     * When that returns a position of 0 or more, the position is passed to the view model; a null
     * array changes nothing.
     */
    fun applyImportedSelections(result: Array<Selection>?) {
        result ?: return
        adapter?.run {
            selections?.clear()
            selections?.addAll(result)
        }
        selectNearestClip()?.let {
            if (it >= 0) {
                materialViewModel?.setSlotIndex(it)
            }
        }
    }

    /**
     * Builds the draft for the request and, once that succeeds, sets up the slot list; it returns
     * at once if the binding or request is null. The request's isPro flag is passed as the
     * compression flag and its templateName as the replace type.
     */
    fun loadTemplate(
        manager: TemplateDraftManager,
        binding: ActivityUseTemplateReplaceBinding?,
        request: UseTemplateRequest?
    ) {
        binding ?: return
        request ?: return
        val mknTemplate = request.mknTemplate
        val templateProtocol = request.templateProtocol
        val needCompress: Boolean = request.isPro
        val replaceType = request.templateName

        manager.generateCover(
            RecordBuilderRequest(
                templateProtocol, null, 0L, null,
                mknTemplate, null, null, false, true, needCompress, replaceType
            ),
            object : TemplateSaveListener {
                // Runs once the draft is built: it stores the draft and its MKN video map, shows
                // the selection layout and turns the record's video clips into slots.
                override fun onSuccess(templateDraft: TemplateDraft) {
                    this@UseTemplateReplaceActivity.templateDraft = templateDraft
                    clipMap = templateDraft.mknTemplate?.allVideoMap
                    // Show template layout
                    with(binding) { layoutSelect.root.visibility = View.VISIBLE }

                    val clips = templateDraft.record?.clips?.filterIsInstance<Video>()
                    val list = templateDraft.templateProtocol?.template?.replaceableClips
                    // A clip is dropped when it is an Ending, or when the replaceable list exists
                    // and lacks its id. With no replaceable list, contains gives null, which is
                    // not false, so every non-Ending video is kept.
                    val mutableList =
                        clips?.filterNot {
                            (list?.contains(it.id) == false) || it is Ending
                        }

                    // Slots start with no album item and are ordered by ClipInPointComparator;
                    // clipIndexMap then maps each sorted position to its slot.
                    val initClipAlbums = mutableList?.map {
                        UseReplaceModel(it, null, 2)
                    }?.sortedWith(ClipInPointComparator<UseReplaceModel>())

                    initClipAlbums?.forEachIndexed { index, clip ->
                        clipIndexMap[index] = clip
                    }

                    /**
                     * 槽位填充满视频素材打开下一步
                     */

                    if (initClipAlbums != null) {
                        // Initialize selected clip (first replaceable clip)
                        selectedClip = initClipAlbums.firstOrNull()
                        // The adapter is first created here, so adapter-based selection code does
                        // nothing until a load succeeds.
                        adapter = UseTemplateReplaceAdapter(templateDraft, replacer)
                        adapter?.actionListener = ReplaceAdapterListener(this@UseTemplateReplaceActivity)

                        binding.layoutSelect.run {
                            recyclerView.run {
                                this@UseTemplateReplaceActivity.adapter?.let { replaceAdapter ->
                                    replaceAdapter.setData(initClipAlbums)
                                    layoutManager = LinearLayoutManager(
                                        this@UseTemplateReplaceActivity,
                                        LinearLayoutManager.HORIZONTAL,
                                        false
                                    )
                                    addItemDecoration(TemplateHorizontalItemDecoration())

                                    // Sync the selected item and the current slot index
                                    replaceAdapter.selectedItem = selectedClip
                                    materialViewModel?.run {
                                        // With no slots, selectedClip is null and indexOf gives
                                        // -1, which is passed on as the slot index.
                                        setSlotIndex(replaceAdapter.items?.indexOf(selectedClip)!!)
                                    }
                                }
                                setAdapter(this@UseTemplateReplaceActivity.adapter)
                            }
                            // The next-step control receives the draft. updateCountText then shows
                            // the initial 0/N count and keeps the control disabled while any slot
                            // is empty.
                            subtitleText.setOnTouchListener(
                                NextStepClickListener(templateDraft, this@UseTemplateReplaceActivity)
                            )
                            updateCountText()
                            root.viewTreeObserver?.addOnGlobalLayoutListener(
                                LayoutInitListener(
                                    this@UseTemplateReplaceActivity,
                                    initClipAlbums,
                                    binding
                                )
                            )
                        }
                    }

                    templateCode = request.templateId
                }

                // Progress of the draft build is not shown.
                override fun onProgress(msg: String?, progress: Float) {
                }

                // An MKNNoSupportException shows its own message, or nothing when that message is
                // null; every other failure shows the generic load-error text.
                override fun onError(throwable: Throwable) {
                    if (throwable is MKNNoSupportException) {
                        throwable.message?.let { AppUtils.showToast(AppUtils.sAppContext, it) }
                    } else {
                        AppUtils.showToast(AppUtils.sAppContext, getString(R.string.load_template_error))
                    }
                }
            }
        )
    }


    override fun onReset() {

    }

    override fun setHalfBoxShown(isShow: Boolean) {

    }

    override fun setHalfBoxHeight(height: Float) {

    }

    /**
     * Shows the clip list when the selection box is unlocked and hides it when locked.
     * @param isLocked whether the selection box is locked
     */
    override fun setBoxLocked(isLocked: Boolean) {
        // Only a change in visibility acts. Showing runs the in-animator from 1 to 0 over 300 ms
        // and, when it ends, pads the fragment container's bottom by the list's measured height.
        // Hiding clears the padding first, then runs the out-animator from 0 to 1.
        val shown = !isLocked
        if (shown != selectBoxShown) {
            if (shown) {
                selectBoxShown = shown
                // The shared animator is stopped and stripped of listeners before a new one takes
                // its field, so only one animator drives the list at a time.
                animatorHandler?.run {
                    animator?.cancel()
                    animator?.removeAllListeners()
                    animator?.removeAllUpdateListeners()
                    animator = ValueAnimator.ofFloat(1f, 0f)
                    animator?.addUpdateListener(InAnimatorUpdateListener(this))
                    animator?.addListener(
                        AnimationEndCallback({
                            (this@UseTemplateReplaceActivity.binding as ActivityUseTemplateReplaceBinding?)?.run {
                                fragmentContainer?.setPadding(
                                    0,
                                    0,
                                    0,
                                    layoutSelect?.root?.measuredHeight ?: 0
                                )
                            }
                        })
                    )
                    animator?.duration = 300
                    animator?.start()
                }
            } else {
                (binding as ActivityUseTemplateReplaceBinding?)?.run {
                    fragmentContainer?.setPadding(
                        0,
                        0,
                        0,
                        0
                    )
                }
                animatorHandler?.run {
                    animator?.cancel()
                    animator?.removeAllListeners()
                    animator?.removeAllUpdateListeners()
                    animator = ValueAnimator.ofFloat(0f, 1f)
                    animator?.addUpdateListener(OutAnimatorUpdateListener(this))
                    animator?.addListener(AnimationEndRunner(null))
                    animator?.duration = 300
                    animator?.start()
                }
                selectBoxShown = shown
            }
        }
    }

    override fun onDone() {

    }

    override fun onItemPreview(item: Selection?) {

    }

    override fun onItemSelected(item: Selection?) {

    }

    /**
     * Deselecting and toggling both rebuild the slot selections from the view model's current
     * slots.
     */
    override fun onItemDeselected(item: Selection?) {
        applyImportedSelections(materialViewModel?.selectionSlots)
    }

    override fun addSelection(item: Selection?) {

    }

    override fun onItemRemoved(item: Selection?) {

    }

    override fun removeSelection(row: Int, state: Boolean) {

    }

    override fun refreshSelectView() {

    }

    override fun setSelectionView(selectionView: SelectionBoxView) {

    }

    override fun onItemToggled(item: Selection?, row: Int, state: Boolean) {
        applyImportedSelections(materialViewModel?.selectionSlots)
    }

    override fun shouldClearSavedFragments(): Boolean {
        return true
    }

    companion object {
        /**
         * Static handoff for the launch request. UseTemplateLauncher sets it just before
         * startActivity and onDestroy clears it, so it holds one request at a time and a second
         * launch overwrites the first.
         */
        @JvmField var pendingRequest: UseTemplateRequest? = null
    }

    object UseTemplateLauncher {
        fun start(context: Context, req: UseTemplateRequest) {
            val starter = Intent(context, UseTemplateReplaceActivity::class.java)
            pendingRequest = req
            context.startActivity(starter)
        }

        /**
         * Works like start, but also puts the clip id in the intent under CLIP_ID.
         */
        fun startWithClip(context: Context, req: UseTemplateRequest, clipId: String) {
            val starter = Intent(context, UseTemplateReplaceActivity::class.java)
                .putExtra("CLIP_ID", clipId)
            pendingRequest = req
            context.startActivity(starter)
        }
    }

    /**
     * Observes the app-wide GlobalViewModel's policy result for this activity's lifetime, handing
     * each result to ReplacePermissionObserver along with the binding.
     */
    override fun onBindingReady(binding: ViewDataBinding, savedInstanceState: Bundle?) {
        val bind = binding as ActivityUseTemplateReplaceBinding
        val globalViewModel = ViewModelProvider(
            AppUtils.applicationStoreOwner,
            AppUtils.modelFactory
        ).get(GlobalViewModel::class.java)

        globalViewModel.policyResult.observe(this, ReplacePermissionObserver(this, bind))
    }

    /**
     * Clears the static request and removes this activity from the view model's listeners before
     * the base teardown runs.
     */
    public override fun onDestroy() {
        pendingRequest = null
        materialViewModel?.listeners?.remove(this)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            0 -> if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }
}
