/*
 * Presents an editor menu for picking and timing the transition between two adjacent clips, and
 * keeps enough state to either commit or roll back what the user did. When the view is built, it
 * snapshots the current transitions and clones the transition clips. Those copies are what
 * onCancel restores and what onConfirm compares against. loadMenu fetches scene categories and
 * feeds the adapter, after preVideo and newVideo have been bound. selectItem finds the tapped
 * entry and downloads its resources when it has an id, then applies it, either through
 * applyClipTransition or through applyTransition; both paths end in updateSelection. onDismiss
 * restores the editor's tip and hint views, disposes background work and detaches ctCallback from
 * pending tasks.
 */
package app.transition.menu

import android.text.Html
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.VideoUtils
import app.editor.clip.action.EditorActionListener
import app.editor.clip.action.VideoEditSubtitlePresenter
import app.editor.menu.AdjustPreviewMenu
import app.editor.menu.PopLayerManager
import app.core.net.ServiceFactory
import app.network.service.MontageApi
import app.stat.event.EventReports
import app.transition.cache.CtGlobalCallback
import app.transition.cache.TransitionCallback
import app.track.impl.TrackerHub
import app.video.edit.action.VideoEditPresenter
import app.video.layer.download.LocalResourceLayer
import app.video.util.applyClipTransition
import app.video.util.deleteTransition
import app.video.util.getTransitionClips
import app.video.util.playTransitionRange
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.bean.Transition
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.TransitionClip
import com.eltator.library.video.bean.clip.Video
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalDetailModel
import com.eltator.vanilla.activity.video.menu.layer.property.ILocalModel
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionAdapter
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionCategory
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionInnerAdapter
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionLayerDivider
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionViewHolder
import com.eltator.vanilla.activity.video.menu.layer.transition.cancelTransition
import com.eltator.vanilla.activity.video.menu.layer.transition.changeTransition
import com.eltator.vanilla.activity.video.menu.layer.transition.recordApplyAllTransitions
import com.eltator.vanilla.activity.video.menu.layer.transition.recordApplyTransition
import com.eltator.vanilla.activity.video.menu.layer.transition.rollbackTransitionClip
import com.eltator.vanilla.activity.video.menu.layer.transition.rollbackTransitionClips
import com.eltator.vanilla.net.model.scene.SceneMenuResponse
import com.eltator.vanilla.widget.seekbar.BaseSeekBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.DecimalFormat

class TransitionLayer(
        tag: String,
        host: PopLayerManager,
        instruction: VideoEditPresenter,
        callback: EditorActionListener
) : LocalResourceLayer<TransitionCategory, TransitionMenuItem, SceneMenuResponse>(
        tag, host, instruction, callback
), TransitionActionTarget {

    /** What the clip-transition tasks hand back to this layer. */
    class Callback(val layer: TransitionLayer) : TransitionCallback

    /**
     * Assigned in createView; selectItem searches its categories by identity, and
     * notifyItemChanged finds rows through its recyclerView.
     */
    lateinit var adapter: TransitionAdapter

    lateinit var rootView: View
    lateinit var recyclerView: RecyclerView
    lateinit var maskView: View
    lateinit var seekBar: BaseSeekBar
    lateinit var durationText: TextView
    lateinit var errorText: TextView //failed to fetch menu

    /**
     * Snapshot of seekPresenter.videoTransitionMap taken in createView before any edit; onConfirm
     * compares serverIds against it and onCancel passes it to cancelTransition.
     */
    val transitionOrigins: MutableMap<Video, Transition> = HashMap()
    /**
     * Clones of the transition clips made in createView; findClip searches them by id and onCancel
     * rolls every one back when applyAll is set.
     */
    var clipList: List<TransitionClip>? = null
    // Fields for the Java listeners of this menu (TransitionApplyClickListener, TransitionCategoryAddConsumer, ...).
    @JvmField
    var categories: MutableList<TransitionCategory>? = null
    @JvmField
    var category: TransitionCategory? = null
    @JvmField
    var selectedItem: TransitionMenuItem? = null

    // Selected transition is different with the origin one
    @JvmField
    var transitionChanged: Boolean = true
    // Current transition which is being applied
    @JvmField
    var transition: Transition? = null
    /**
     * When true, onConfirm records every clip, onCancel rolls back all of clipList, and
     * ctGlobalCallback.unregister dismisses the loading pop.
     */
    @JvmField
    var applyAll: Boolean = false

    /**
     * Must be bound before loadMenu, which throws otherwise; onConfirm also dereferences it with
     * !!. A Master picks scene clip type 0, any other video picks 1.
     */
    @JvmField
    var preVideo: Video? = null
    /**
     * Together with preVideo, the shorter playDuration bounds the seek bar in updateDurationUi;
     * onDownloaded does nothing while it is null.
     */
    var newVideo: Video? = null

    /**
     * Holds the background category subscription; onDismiss disposes it, and RxJava disposes
     * anything added to a disposed CompositeDisposable right away.
     */
    val disposables = CompositeDisposable()

    /**
     * Created in createView, so ctGlobalCallback must not fire before the view exists.
     */
    lateinit var playbackController: TransitionLoadingPop
    var toolView: ToolView? = null

    // Callback for tagManager
    val ctCallback = Callback(this)
    // global callback to control the dialog
    val ctGlobalCallback = object : CtGlobalCallback {
        override fun register() {}

        // Only acts in apply-all mode, closing the loading pop with false.
        override fun unregister() {
            if (applyAll) {
                playbackController.dismissWithCallback(false)
            }
        }
    }

    override fun needSelectedClip(): Boolean {
        return false
    }

    /**
     * Keeps only scenes that pass SceneIdPredicate and have a uuid, and copies the uuid onto each
     * mapped item. For example, five scenes with two lacking a uuid yield three items. A null
     * sceneList leaves items null.
     */
    override fun createLocalModel(response: SceneMenuResponse, file: File): TransitionCategory {
        return TransitionCategory().apply {
            this.id = response.categoryId
            this.title = response.name
            this.items = response.sceneList?.asSequence()
                    ?.filter { SceneIdPredicate.INSTANCE.test(it) && it.uuid != null }
                    ?.map { scene ->
                        (SceneToTransitionMapper.INSTANCE.apply(scene) as TransitionMenuItem).apply {
                            this.uuid = scene.uuid
                        }
                    }?.toMutableList()
        }
    }

    override fun getModelSuffixArray(model: TransitionMenuItem): Array<String> {
        return model.modelSuffixArray
    }

    /**
     * Every downloaded model is accepted without checks.
     */
    override fun isModelValid(model: TransitionMenuItem): Boolean {
        return true
    }

    override fun getResourceDir(): File {
        return FileUtils.getFilesDir(FileUtils.FILE.TRANSITION)
    }

    /**
     * Replaces whatever height super set: the editNavigation bar's measured height plus 7dp. For
     * example, a 150px bar at density 3 gives 150 + 21 = 171px. The !! throws if the activity
     * lacks that view.
     */
    override fun calculateHeight(activity: AppCompatActivity, params: FrameLayout.LayoutParams) {
        super.calculateHeight(activity, params)
        val navigationBar = activity.findViewById<View>(R.id.editNavigation)!!
        params.height = navigationBar.measuredHeight + VideoUtils.dpToPxWithContext(activity, 7f)
    }

    override fun getDesc(activity: AppCompatActivity): String {
        return activity.getString(R.string.main_feature_transition)
    }

    override fun canSelectClipClasses(): List<Class<*>> = ArrayList()

    override fun createView(activity: AppCompatActivity): View {
        // Inflated without a parent, so layout params are set here: full width, zero height and
        // weight 1 to take the leftover space of a LinearLayout parent.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_motion_menu_effect, null)
        rootView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
                .also { it.weight = 1f }
        playbackController = TransitionLoadingPop(activity)
        errorText = rootView.findViewById(R.id.item_text)!!
        maskView = rootView.findViewById(R.id.view_mask)!!
        seekBar = rootView.findViewById(R.id.seek_bar)!!
        durationText = rootView.findViewById(R.id.tv_duration)!!

        recyclerView = rootView.findViewById(R.id.effect_menu_recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        recyclerView.addItemDecoration(TransitionLayerDivider())
        recyclerView.setHasFixedSize(true)
        adapter = TransitionAdapter(recyclerView, this)
        // Three LOADING placeholder categories fill the list until loadMenu delivers real ones.
        adapter.categories.apply {
            clear()
            addAll((0 until 3).map { TransitionCategory.LOADING })
            adapter.notifyDataSetChanged()
        }
        recyclerView.adapter = adapter

        // Values are seconds with one decimal; apply paths multiply progress by 1,000,000, so 1.0
        // becomes 1,000,000.
        seekBar.shouldDrawText(true)
        seekBar.setTextSize(10)
        seekBar.setFormat(DecimalFormat("#0.0"))
        // Initial
        seekBar.setDisplayValue(1.0f, true)
        seekBar.addOnSeekValueChangedListener(TransitionSeekListener(this))
        errorText.setOnClickListener(TransitionResetClickListener(this))

        // Starts hidden: mask gone and seek bar disabled until a transition with a uuid is chosen.
        setPlaceholderVisible(false)
        // Taken before any edit, so the map reflects the state to restore on cancel.
        transitionOrigins.putAll(mInstruction.seekPresenter.videoTransitionMap)
        // These clones, taken at open, are what rollbackTransitionClips receives on cancel.
        clipList = mInstruction.getTransitionClips().map { it.clone(false) as TransitionClip }
        (mActivityCtrl as VideoEditSubtitlePresenter).hideTipView()
        (mActivityCtrl as VideoEditSubtitlePresenter).hideHintView()
        mInstruction.removeClip(null)
        // Paired with removeCallback in onDismiss.
        mInstruction.overlayManager.addCallback(ctGlobalCallback)
        return rootView
    }

    override fun createRightToolsView(): View? {
        // No apply-all tool is offered while mLayer is an AdjustPreviewMenu.
        if (mLayer is AdjustPreviewMenu) return null
        // Kept so updateSelection can enable or disable the tool.
        return ToolView(context, R.drawable.icon_edit_apply_to_all, R.string.apply_to_all_videos).let { tool ->
            toolView = tool
            tool.setOnClickListener(TransitionApplyClickListener(this))
            tool
        }
    }

    override fun onConfirm() {
        // Nothing is recorded or reported when no item was picked.
        val item = selectedItem ?: return
        if (item.resourceId != null) {
            (mActivityCtrl as VideoEditSubtitlePresenter).professionalViewModel.setResPro(item.resourceId!!, item.isPro)
        }
        // Apply-all records the whole cloned list, otherwise only the clip that findClip returns
        // for the current transition, which may be null.
        if (applyAll) {
            mInstruction.recordApplyAllTransitions(preVideo!!, clipList)
        } else {
            mInstruction.recordApplyTransition(preVideo!!, findClip(transition))
        }
        // Report function
        for ((clipId, transition) in mInstruction.seekPresenter.videoTransitionMap) {
            val origin = transitionOrigins[clipId]
            if (origin != null && !TextUtils.equals(transition.serverId, origin.serverId)) {
                // One of the transition has been changed
                EventReports.onEvent("Transition_Tick", EventReports.events.buildChannelMap(selectedItem, category))
                break
            }
        }
    }

    override fun onCancel() {
        if (applyAll) {
            // clipList is non-null once createView has run.
            mInstruction.rollbackTransitionClips(clipList!!)
        } else if (transitionChanged) {
            val clip = findClip(transition)
            mInstruction.rollbackTransitionClip(transition!!, clip)
        }
        // Runs after either rollback, restoring the snapshot map in every cancel case.
        mInstruction.cancelTransition(transitionOrigins)

        EventReports.onEvent("Transition_Cancel", EventReports.events.buildChannelMap(selectedItem, category))
    }

    override fun onDismiss() {
        super.onDismiss()
        mInstruction.seekPresenter.resetSelection()
        mInstruction.stopPlayback()
        mInstruction.clearEdges()
        (mActivityCtrl as VideoEditSubtitlePresenter).showTipView()
        (mActivityCtrl as VideoEditSubtitlePresenter).showHintView()
        // After this, any subscription added to disposables is disposed immediately.
        disposables.dispose()
        // Detach the layer's callback from every registered tag
        for (task in mInstruction.overlayManager.bindings.values) {
            task.forEachRequest { entry ->
                if (entry.callback === ctCallback) {
                    entry.callback = null
                }
            }
        }
        mInstruction.overlayManager.removeCallback(ctGlobalCallback)
    }

    /**
     * The mask and seek bar are active together: visible means full alpha and enabled, hidden
     * means gone and disabled, with alpha set to 0.2.
     */
    fun setPlaceholderVisible(visible: Boolean) {
        maskView.visibility = if (visible) View.VISIBLE else View.GONE
        seekBar.isEnabled = visible
        maskView.alpha = if (visible) 1.0f else 0.2f
    }

    fun selectItem(item: TransitionMenuItem) {
        // Locate item and category
        val indexes = adapter.categories.asSequence().mapNotNull { c ->
            c.items?.firstOrNull { it === item }?.let { i ->
                adapter.selectCategory(c)
                Pair(c, i)
            }
        }.firstOrNull()
        // An item not found in the adapter is ignored.
        if (indexes == null) {
            // Error, return
            return
        }

        // clipIndex is the category's position in the loaded categories list, and itemIndex is the
        // position within its items; both address rows for notifyItemChanged and
        // adapter.selectItem.
        var clipIndex = categories!!.indexOf(indexes.first)
        var itemIndex = indexes.first.items!!.indexOf(indexes.second)
        noteOptionNoTarget(item.name, true)
        noteCode(item.id, true)

        // An item without an id needs no download and acts on the current transition at once.
        if (item.id == null) {
            val category = indexes.first
            val transition = mInstruction.transition
            if (transition != null) {
                val isClipTransition = transition.isClipTransition
                // An existing clip transition is deleted and the selection updated without
                // playback; any other kind goes through applyTransition with no file, so its fx
                // and lic paths stay null.
                if (isClipTransition) {
                    mInstruction.deleteTransition(transition)
                    adapter.selectItem(clipIndex, itemIndex)
                    transitionChanged = true
                    updateSelection(item, category)
                } else {
                    applyTransition(item, null, null, clipIndex, itemIndex)
                }
            }
        } else {
            // Download
            startDownload(item, object : LocalResourceLayer.DownloadCallback {
                override fun onStart() {
                    notifyItemChanged(clipIndex, itemIndex)
                }

                override fun onProgress(progress: Float) {
                    notifyItemChanged(clipIndex, itemIndex)
                }

                override fun onFinish() {
                    notifyItemChanged(clipIndex, itemIndex)
                }

                override fun onFailed() {
                    notifyItemChanged(clipIndex, itemIndex)
                }

                // Clip transitions are built directly from the downloaded files; any other kind
                // goes through applyTransition.
                override fun onDownloaded(model: Any?, file: File?) {
                    val downloaded = model as TransitionMenuItem
                    if (downloaded.isClipTransition) {
                        val preMaster = preVideo
                        val newMaster = newVideo
                        val instruction = mInstruction
                        val category = indexes.first
                        val clipIndex = clipIndex
                        val itemIndex = itemIndex
                        // Silently skips applying when either video, the file or the current
                        // transition is missing.
                        if (preMaster == null || newMaster == null ||
                                file == null || instruction.transition == null) {
                            return
                        }
                        // The mask shows only for items with a uuid; if the previous master had no
                        // transition uuid, the slider starts at 0.3 seconds.
                        setPlaceholderVisible(downloaded.uuid != null)
                        if (preMaster.transition.uuid == null) {
                            seekBar.setDisplayValue(0.3f, false)
                        }
                        // Takes the first file matching each suffix; the [0] throws if none is
                        // found.
                        val fxPath = FileUtils.findFiles(file, downloaded.fxSuffix)[0].path
                        val licPath = FileUtils.findFiles(file, downloaded.licSuffix)[0].path
                        // Seconds to microseconds, for example 0.3 becomes 300,000.
                        val length = (seekBar.progress * 1000_000f).toLong()
                        instruction.applyClipTransition(
                                preVideo = preMaster as Master,
                                nextVideo = newMaster as Master,
                                id = downloaded.id,
                                uuid = downloaded.uuid,
                                duration = length,
                                fxPath = fxPath,
                                licPath = licPath,
                                callBack = ctCallback
                        )
                        adapter.selectItem(clipIndex, itemIndex)
                        transitionChanged = true
                        updateSelection(downloaded, category)
                    } else {
                        applyTransition(downloaded, indexes.first, file, clipIndex, itemIndex)
                    }
                }
            })
        }
    }

    /**
     * Returns null when clipList is unset or the transition is not a clip transition; otherwise it
     * returns the cloned clip whose id equals transitionClipId. A null transition throws.
     */
    fun findClip(transition: Transition?): TransitionClip? {
        val clipList = clipList ?: return null
        val clipId = if (transition!!.isClipTransition) {
            transition.transitionClipId
        } else return null
        return clipList.firstOrNull { clip ->
            TextUtils.equals(clip.id, clipId)
        }
    }

    override fun notifyItemChanged(position: Int, itemPosition: Int) {
        // The holder is null when the category row is off screen, and then nothing is refreshed;
        // the payload limits the redraw to download state.
        val holder = adapter.recyclerView.findViewHolderForAdapterPosition(position) as TransitionViewHolder?
        holder?.innerAdapter?.notifyItemChanged(itemPosition, TransitionInnerAdapter.PAYLOAD_DOWNLOAD_STATE)
    }

    /**
     * Ignores its argument and always hides the error text and shows the list; onError shows the
     * error after calling it.
     */
    override fun setLoading(loading: Boolean) {
        errorText.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    fun applyTransition(item: TransitionMenuItem, category: TransitionCategory?, file: File?, clipIndex: Int, itemIndex: Int) {
        if (item.uuid == null) {
            setPlaceholderVisible(false)
        } else {
            setPlaceholderVisible(true)
        }
        // Returns after the mask update when there is no current transition.
        val transition = mInstruction.transition ?: return
        val fxPath: String?
        val licPath: String?
        if (file != null) {
            fxPath = FileUtils.findFiles(file, item.fxSuffix)[0].path
            licPath = FileUtils.findFiles(file, item.licSuffix)[0].path
        } else {
            fxPath = null
            licPath = null
        }
        // An existing clip transition is removed before changeTransition replaces it.
        if (transition.isClipTransition) {
            mInstruction.deleteTransition(transition)
        }
        mInstruction.changeTransition(
                transition, item.localId, item.uuid,
                fxPath, licPath,
                (seekBar.progress * 1000_000f).toLong(),
                item.isInstant
        )
        adapter.selectItem(clipIndex, itemIndex)
        transitionChanged = true
        updateSelection(item, category)
        // Reported after updateSelection, so the channel map carries the newly chosen item and
        // category.
        EventReports.onEvent("Transition_Choose", EventReports.events.buildChannelMap(selectedItem, category))
        // Plays the transition's range and marks its edges so the user sees the result.
        mInstruction.playTransitionRange(
                shouldPlay = true,
                shouldAssignEdges = true,
                transition = transition
        )
    }

    fun updateSelection(item: TransitionMenuItem?, selected: TransitionCategory?) {
        category = selected
        selectedItem = item
        // The apply-all tool is usable only with an item chosen and a change made.
        toolView?.isEnabled = item != null && transitionChanged
    }

    fun loadMenu() {
        val clip = preVideo ?: throw RuntimeException(
                "Please bind transiton before getMenu")
        // Clip type 0 is requested for Master clips, 1 for any other video.
        val clipType = if (clip is Master) 0 else 1
        loadList(ServiceFactory.find(MontageApi::class.java).getScenes(clipType), object : LocalResourceLayer.ListCallback<TransitionCategory> {
            override fun onLoaded(p: MutableList<TransitionCategory>?) {
                recyclerView.visibility = View.VISIBLE
                // Puts an empty item first in the first category, creating its items list when it
                // is null.
                p?.let { categories ->
                    if (categories.isNotEmpty()) {
                        // Add an empty item at the top of the first category
                        categories[0].also { category ->
                            val list = category.items ?: ArrayList<TransitionMenuItem>().apply {
                                category.items = this
                            }
                            list.add(0, TransitionMenuItem.empty())
                        }
                    }
                }
                this@TransitionLayer.categories = p
                // Non-master clips show the list at once. For Master clips, categories are
                // generated and mapped on the io scheduler, then added on the main thread, with
                // errors going to TransitionErrorConsumer.
                if (preVideo !is Master) {
                    // Non-master clips use the loaded menu as it is
                    adapter.setCategories(p)
                    updateDurationUi()
                } else {
                    // Master clips load the categories in the background
                    disposables.add(Observable
                            .generate(TransitionMenuLoader(this@TransitionLayer))
                            .map(TransitionCategoryMapper(this@TransitionLayer))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    TransitionCategoryAddConsumer(this@TransitionLayer),
                                    TransitionErrorConsumer(this@TransitionLayer)
                            ))
                }
            }

            override fun onError() {
                // The retry text replaces the list; tapping it triggers
                // TransitionResetClickListener set in createView.
                val html = Html.fromHtml(context.resources.getString(R.string.load_failed_retry))
                setLoading(false)
                errorText.visibility = View.VISIBLE
                errorText.text = html
                recyclerView.visibility = View.GONE
            }
        })
    }

    /**
     * Needs newVideo, preVideo and transition to be non-null and posts a TransitionSelectRunnable
     * for the list.
     */
    fun updateDurationUi() {
        recyclerView.post(TransitionSelectRunnable(this))

        // Update duration views
        var min = Math.min(newVideo!!.playDuration, preVideo!!.playDuration).toDouble() / 1000_000
        var length = transition!!.duration.toDouble() / 1000_000
        if (min > 6) {
            if (length < 0) {
                min = 6.0
                length = 0.6
            } else {
                min = 6.0
            }
        } else if (min >= 0.6) {
            if (length < 0) {
                length = 0.6
            }
        } else if (min >= 0.1) {
            if (length < 0) {
                length = min
            }
        } else {
            min = 0.0
            length = 0.6
        }
        // Set seek bar
        seekBar.setMaxAndMin(min.toFloat(), 0.1f)
        seekBar.setDisplayValue(length.toFloat(), true)
        // Update seek text
        durationText.text = "${DecimalFormat("#0.0").format(min)}s"
        // Update preview position
        if (transition!!.uuid == null) {
            setPlaceholderVisible(false)
        } else {
            setPlaceholderVisible(true)
            mInstruction.playTransitionRange(
                    shouldPlay = false,
                    shouldAssignEdges = true,
                    transition = mInstruction.transition
            )
        }
    }

    /**
     * Tapping outside does not close the layer, so it ends through confirm or cancel.
     */
    override fun canOutsideClose(): Boolean = false

}
