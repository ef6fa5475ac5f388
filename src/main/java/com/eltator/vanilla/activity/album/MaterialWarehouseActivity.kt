/*
 * Runs the material-picking screen. It reads selection settings from intent extras, which a
 * REQUEST_PARAMS parcel may override, and builds a SelectionPresenter over a
 * MaterialSelectionViewModel. It then wires the SelectionBoxView import button to a
 * purpose-dependent flow. Replace purposes send the first selected item through a VideoCheckPop
 * check with a ReplaceAlbumCallback; other purposes track, validate and either return items
 * directly (MUSIC) or send CompressRequests to the check popup with the presenter as callback. The
 * SelectionBoxController calls are forwarded to a SelectionBoxPresenter holding the view, and the
 * EventBus registration made in onCreate is undone in onDestroy, which also clears the static
 * replace callback.
 */
package com.eltator.vanilla.activity.album

import kotlin.jvm.internal.Ref
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.eltator.library.base.exception.CheckNullException
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.MainActivity
import com.eltator.vanilla.activity.album.adapter.MaterialSelectAdapter
import com.eltator.vanilla.activity.album.bean.BaseMaterial
import com.eltator.vanilla.activity.album.bean.MaterialRequestParam
import com.eltator.vanilla.activity.album.bean.Selection
import com.eltator.vanilla.activity.album.bean.album.AlbumAudio
import com.eltator.vanilla.activity.album.bean.album.AlbumImage
import com.eltator.vanilla.activity.album.bean.album.AlbumResult
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem
import com.eltator.vanilla.activity.album.scanner.bean.AlbumNvs
import com.eltator.vanilla.activity.album.selection.SelectionBoxView
import com.eltator.vanilla.activity.album.viewmodel.ClickableItemViewModel
import com.eltator.vanilla.activity.album.viewmodel.MaterialSelectionViewModel
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel
import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerImageRemaker
import com.eltator.vanilla.activity.video.supplier.remake.VideoCheckerTimelineRemaker
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.cache.UHDCompressCache
import com.eltator.vanilla.cache.UHDReverseCache
import app.track.impl.TrackerHub
import app.core.VideoUtils
import g.p.k.cache.CompressCache
import g.p.k.cache.ReverseCache
import app.replace.ReplaceEvent
import app.album.listener.AlbumSelectionListener
import app.album.listener.MaterialWarehouseSelectionFilter
import album.selection.ReplaceAlbumCallback
import album.selection.SelectionPresenter
import app.album.selection.SelectionBoxController
import app.album.selection.SelectionBoxPresenter
import app.videocheck.CompressRequest
import app.videocheck.VideoCheckPop
import app.stat.event.ChannelFilter
import app.stat.event.TimeStats
import app.material.toast.ToastUtil
import app.log.DebugLog
import app.video.timeline.build.TimelineBuilder
import app.util.checkedSingletonMap
import app.util.newHashMapChecked
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the delete listener of the selection box and as its controller, routing deletions to the
 * view model and box commands to the delegate.
 */
class MaterialWarehouseActivity : BaseActivity(), MaterialSelectAdapter.MaterialDeleteListener,
    SelectionBoxController {

    /**
     * Comes from FOR_RESULT or REQUEST_PARAMS and is handed to the SelectionPresenter in onCreate.
     */
    private var forResult = false

    /**
     * When true, onCreate switches the selection view model to mode 1 before the presenter is
     * built.
     */
    @JvmField
    var onlyOne = false

    @JvmField
    var purpose: PURPOSE_ENUM? = null

    /**
     * getLongExtra yields -1 when MIN_DURATION is absent, so only values above 0 install the
     * selection filter; the replace flow falls back to -1 if it is null.
     */
    @JvmField
    var minDuration: Long? = null

    /**
     * Null until onCreate builds it, which is why touch dispatch and deletion reach it only
     * through safe calls.
     */
    private var controller: SelectionPresenter? = null

    /**
     * Stays null unless onCreate finds a positive minDuration or the MASK purpose.
     */
    @JvmField
    var helper: AlbumSelectionListener<RecyclerView.ViewHolder>? = null

    private var statisticsViewModel: StatisticsViewModel? = null //上报viewmodel

    /**
     * Replaces the view held by the delegate; onCreate also assigns the delegate view directly.
     */
    override fun setSelectionView(selectionView: SelectionBoxView) {
        selectionDelegate.selectionView = selectionView
    }

    /**
     * Every SelectionBoxController method below simply forwards here, so the delegate needs its
     * view before those calls do anything visible.
     */
    private val selectionDelegate = SelectionBoxPresenter()

    /**
     * Returning true consumes every touch while the check popup shows, so nothing under it reacts
     * until it closes.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (controller?.responseListener?.isCheckPopupShowing() == true) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * Does nothing before onCreate fetches the statistics view model; otherwise it stamps
     * pendingTime and reports the given reason. It runs both when an import starts and in
     * onDestroy.
     */
    private fun recordExit(reason: StatisticsViewModel.ExitActivityReason) {
        val model = statisticsViewModel ?: return
        model.pendingTime = System.currentTimeMillis()
        StatisticsViewModel.reportExit(model, reason, null, null, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse)
        // Registration is needed for onEventReplace to receive ReplaceEvent and must be matched by
        // the unregister in onDestroy.
        EventBus.getDefault().register(this)

        //获取intent 参数
        try {
            // If PURPOSE holds another Serializable, the cast throws and is caught; the fields
            // read before it keep their values and purpose stays null.
            forResult = intent.getBooleanExtra("FOR_RESULT", false)
            onlyOne = intent.getBooleanExtra("ONLY_ONE", false)
            minDuration = intent.getLongExtra("MIN_DURATION", -1)
            purpose = intent.getSerializableExtra("PURPOSE") as PURPOSE_ENUM?
            intent.getStringExtra("ONLY_ONE_HINT")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 初始化压缩Cache
        CompressCache.CompressCacheHolder.INSTANCE

        // 初始化反向压缩
        ReverseCache.ReverseCacheHolder.INSTANCE

        // 初始化UHDCompressCache
        UHDCompressCache.lazyInstance.value

        // 初始化UHDReverseCache
        UHDReverseCache.getInstance()

        VideoCheckerImageRemaker()
        VideoCheckerTimelineRemaker()

        // Runs after the individual extras, so a REQUEST_PARAMS parcel wins for all four fields.
        intent.getParcelableExtra<MaterialRequestParam>("REQUEST_PARAMS")?.let {
            onlyOne = it.onlyOne
            purpose = it.purpose
            minDuration = it.minDuration
            forResult = it.forResult
        }

        //获取限定的类型，正常所有资源都能点击要选择的资源
        val enableClickableList: List<Int>? = intent.getIntegerArrayListExtra("clickable_resource_type")
        // The clickable type list is replaced only when the extra exists; otherwise selectedIds
        // keeps whatever the view model already had.
        ViewModelProvider(this).get(ClickableItemViewModel::class.java).apply {
            enableClickableList?.let {
                selectedIds.clear()
                selectedIds.addAll(it)
            }
        }

        // 上报监控 定义
        statisticsViewModel = ViewModelProvider(this).get(StatisticsViewModel::class.java)

        // The view model mirrors the activity purpose so the presenter and the view model see the
        // same one.
        val otherVm: MaterialSelectionViewModel = ViewModelProvider(this).get(MaterialSelectionViewModel::class.java).apply {
            if (onlyOne) {
                mode = 1
            }
            this.purpose = this@MaterialWarehouseActivity.purpose
        }
        // The presenter listens to its own view model; onDestroy removes it again so the view
        // model drops the reference.
        controller = SelectionPresenter(otherVm,this, purpose, forResult, onlyOne, this).apply {
            viewModel.listeners.add(this)
        }
        // Throws at once if the layout has no select_boxview.
        val selectionView: SelectionBoxView = findViewById(R.id.select_boxview)!!
        purpose?.also {
            // FAST_CLIP checks, locks and hides the isRalmeVel option; MAIN only shows it; other
            // purposes leave the view defaults.
            if (it == PURPOSE_ENUM.FAST_CLIP) {
                selectionView.also {
                    it.isRalmeVelCheck = true
                    it.isRalmeVelLock = true
                    it.isRalmeVelShow = false
                }
            } else if (it == PURPOSE_ENUM.MAIN) {
                selectionView.isRalmeVelShow = true
            }
        }
        // fromHomeSource is stored on the presenter first so callbacks started later in this
        // listener can read it.
        selectionView.importListener = { fromHomeSource ->
            val presenter = controller
            presenter?.fromHomeSource = fromHomeSource
            presenter?.let {
                // importStart is called only just before a check is started, so imports rejected
                // earlier record no IMPORT exit; importEnd is empty and is passed as the
                // completion hook and called on failure.
                val importStart: () -> Unit = {
                    recordExit(StatisticsViewModel.ExitActivityReason.IMPORT)
                    DebugLog.log("Statistics Import click")
                }
                val importEnd: () -> Unit = {}

                // 检查弹窗显示时不响应导入
                if (presenter.responseListener?.isCheckPopupShowing() != true) {
                    // Both replace purposes use only the first selected item, whatever else is
                    // selected.
                    when (presenter.purpose) {
                        PURPOSE_ENUM.REPLACE_INVALIDATE_VIDEO,
                        PURPOSE_ENUM.REPLACE_VIDEO -> {
                            // The minimum comes from the field, which REQUEST_PARAMS may have
                            // overridden. cropClip comes from the intent extras.
                            val minDuration = this@MaterialWarehouseActivity.minDuration ?: -1L
                            // CROP_CLIP defaults to true when the extra is missing.
                            val cropClip = intent.getBooleanExtra("CROP_CLIP", true)
                            presenter.viewModel.selectedItems?.let { selectedItems ->
                                var albumItem: Any? = selectedItems[0]
                                // A BaseMaterial wrapper is unwrapped so the type checks below
                                // test the album item inside it.
                                if (albumItem is BaseMaterial) {
                                    albumItem = albumItem.albumItem
                                }

                                // Only videos and images can replace; an AlbumAudio, for example,
                                // just shows a toast and starts nothing.
                                if (albumItem !is AlbumVideo && albumItem !is AlbumImage) {
                                    ToastUtil.showToast(getString(R.string.vanilla_cannot_replace_as_filter))
                                } else {
                                    if (presenter.responseListener == null) {
                                        // The popup is created lazily and then reused by later
                                        // imports.
                                        presenter.responseListener = VideoCheckPop(this@MaterialWarehouseActivity)
                                    }
                                    importStart()
                                    try {
                                        // One CompressRequest is sent, marked as video only for
                                        // AlbumVideo; the ObjectRef carries the item into
                                        // ReplaceAlbumCallback, which receives cropClip and
                                        // minDuration.
                                        presenter.responseListener?.startCheck(
                                            arrayListOf(CompressRequest((albumItem as IAlbumItem).path, albumItem is AlbumVideo)),
                                            SelectionPresenter.ImportCallback(
                                                ReplaceAlbumCallback(Ref.ObjectRef<IAlbumItem>().apply { element = albumItem }, cropClip, minDuration, this@MaterialWarehouseActivity),
                                                -1,
                                                importEnd
                                            )
                                        )
                                    } catch (e: Exception) {
                                        // A failure to start the check is tracked and importEnd
                                        // still runs.
                                        e.printStackTrace()
                                        TrackerHub.instance.trackError(e)
                                        importEnd()
                                    }
                                }
                            }
                        }
                        else -> {
                            // Tracking depends on purpose: BACKGROUND and MUSIC send one fixed
                            // event each, and all others may send count and audio events.
                            when (presenter.purpose) {
                                PURPOSE_ENUM.BACKGROUND -> {
                                    TrackerHub.instance.track("PhotoAlbum_AddMatting_Import")
                                }
                                PURPOSE_ENUM.MUSIC -> {
                                    TrackerHub.instance.track("Audio_Pick_Import")
                                }
                                else -> {
                                    presenter.viewModel.selectedItems?.let { selectedItems ->
                                        val scene = when (presenter.purpose) {
                                            // Only MAIN and EDIT get a scene. For example, MAIN
                                            // with three items sends PhotoAlbum_AddNew_Import with
                                            // PhotoAlbum_Number 3 and channel Homepage; other
                                            // purposes skip the count event.
                                            PURPOSE_ENUM.MAIN -> "Homepage"
                                            PURPOSE_ENUM.EDIT -> "EditPage"
                                            else -> null
                                        }

                                        scene?.let {
                                            val photoAlbumNumberName = "PhotoAlbum_Number"
                                            val photoAlbumAddNewImportName = "PhotoAlbum_AddNew_Import"
                                            val photoAlbumNumberNum = selectedItems.size
                                            val map = newHashMapChecked(it, "channel")
                                            map[photoAlbumNumberName] = photoAlbumNumberNum
                                            map["channel"] = it
                                            TrackerHub.instance.trackValues(photoAlbumAddNewImportName, map as Map<String, *>)
                                        }

                                        // One Auto_Audio_Import_Done event is sent per audio item,
                                        // so two selected audio items send two events.
                                        selectedItems.forEach { iAlbumItem ->
                                            if (iAlbumItem is AlbumAudio) {
                                                val autoAudioImportName = "Auto_Audio_Import_Done"
                                                val ipAddress = "IP"
                                                val map = checkedSingletonMap(ipAddress, "channel", "channel", ipAddress)
                                                TrackerHub.instance.trackValues(autoAudioImportName, map as Map<String, *>)
                                            }
                                        }
                                    }
                                }
                            }

                            // Validation runs for every non-replace purpose after tracking. An
                            // AlbumNvs item always passes; any other item needs a non-null path,
                            // an existing file and a non-null size from
                            // TimelineBuilder.getVideoSizeOnMain.
                            presenter.viewModel.selectedItems?.let { selectedItems ->
                                // 检测文件是否存在
                                val allFilesValid = selectedItems.all { iAlbumItem ->
                                    if (iAlbumItem is AlbumNvs) {
                                        true
                                    } else if (iAlbumItem.path == null || !File(iAlbumItem.path).exists()
                                        || TimelineBuilder.getVideoSizeOnMain(iAlbumItem.path) == null) {
                                        VideoUtils.showToast(
                                            this@MaterialWarehouseActivity,
                                            String.format(getString(R.string.fail_video_path), iAlbumItem.path)
                                        )
                                        false
                                    } else {
                                        true
                                    }
                                }

                                if (allFilesValid) {
                                    var blocked = false

                                    // 检查全部的资源类型
                                    if (MainActivity::class.java.canonicalName == componentName.className || MainActivity::class.java.canonicalName == callingActivity?.className) {
                                        // Bits collect the resource types seen: type 2 sets 0x02
                                        // and type 7 sets 0x01. Types [7, 7] give 0x01 and are
                                        // blocked; [7, 2] give 0x03 and [2] gives 0x02, and both
                                        // pass.
                                        var retVal = 0
                                        selectedItems.forEach { iAlbumItem ->
                                            when (iAlbumItem.resourceType) {
                                                2 -> retVal = retVal or 0x02
                                                7 -> retVal = retVal or 0x01
                                                else -> {}
                                            }
                                        }

                                        if ((retVal and 0x03) == 0x01) {
                                            VideoUtils.showToastRes(this@MaterialWarehouseActivity, R.string.vanilla_replace_tip)
                                            blocked = true
                                        }
                                    }

                                    if (!blocked) {
                                        // Both timestamps are set only when the import actually
                                        // proceeds.
                                        ChannelFilter.lastTime = System.currentTimeMillis()
                                        TimeStats.startTime = System.currentTimeMillis()

                                        //音乐无需判断
                                        if (presenter.purpose == PURPOSE_ENUM.MUSIC) {
                                            // MUSIC skips the check popup and returns cloned items
                                            // straight to the presenter.
                                            val list = ArrayList<AlbumResult>()
                                            selectedItems.forEach { item ->
                                                val pathClone = item.cloneItem()
                                                list.add(AlbumResult(pathClone))
                                            }
                                            presenter.finishWithResults(list, null)
                                        } else {
                                            // Nvs and audio items are left out of the requests; if
                                            // only such items are selected, an empty list still
                                            // goes to startCheck.
                                            val requestParamList = ArrayList<CompressRequest>()
                                            selectedItems.forEach { the ->
                                                //Nvs单独处理
                                                if (the is AlbumNvs || the is AlbumAudio) return@forEach
                                                requestParamList.add(CompressRequest(the.path, the is AlbumVideo).also {
                                                    // 主编界面支持4K
                                                    it.support4k = presenter.purpose == PURPOSE_ENUM.MAIN || presenter.purpose == PURPOSE_ENUM.EDIT
                                                })
                                            }

                                            try {
                                                if (presenter.responseListener == null)
                                                    presenter.responseListener = VideoCheckPop(this@MaterialWarehouseActivity)
                                                // Frame rate and GOP length are reported for the
                                                // requests before importStart and before the check
                                                // begins.
                                                presenter.reportVideoFps(requestParamList)
                                                presenter.reportVideoGopLength(requestParamList)
                                                importStart()
                                                presenter.responseListener?.startCheck(
                                                    requestParamList,
                                                    SelectionPresenter.ImportCallback(presenter, null, importEnd)
                                                )
                                            } catch (e: CheckNullException) {
                                                e.printStackTrace()
                                                TrackerHub.instance.trackError(e)
                                                importEnd()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Deletions from the box reach onMaterialDelete, and translation changes go to the
        // selection view model.
        selectionView.deletedListener = this
        selectionView.onTranslationChangeListener = otherVm
        selectionDelegate.selectionView = selectionView
        // The half box shows 70dp, converted to pixels.
        selectionView.setHalfBoxVisibleHeight(VideoUtils.dpToPx(70f).toFloat())
        // For example, minDuration -1 with NORMAL leaves helper null, while MASK installs the
        // filter whatever the duration.
        if (minDuration != null && minDuration!! > 0 || purpose === PURPOSE_ENUM.MASK) {helper = MaterialWarehouseSelectionFilter(this)}
    }

    /**
     * Every destroy reports a BACK exit, including after an import has already reported one.
     */
    override fun onDestroy() {
        recordExit(StatisticsViewModel.ExitActivityReason.BACK)
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        controller?.apply {
            viewModel.listeners.remove(this)
        }
        // The callback is static and shared, so clearing it here also drops a callback another
        // instance may have set.
        onReplaceCallback = null
    }

    /**
     * The selection is removed through the view model with false as the second argument, and the
     * removal is reported as coming from the selection frame.
     */
    override fun onMaterialDelete(material: Selection) {
        controller?.viewModel?.removeSelection(material, false)
        // The same owner returns the same StatisticsViewModel instance that statisticsViewModel
        // holds.
        val model = ViewModelProvider(this).get(StatisticsViewModel::class.java)
        // Resources with no recorded statistics info are reported with EMPTY_ITEM values.
        val info = model.materials[material.resourceId] ?: StatisticsViewModel.EMPTY_ITEM
        model.reportOptionRemove(
            info.categoryName,
            info.code,
            info.name,
            material.selectedItem.resourceType,
            StatisticsViewModel.OperationPosition.SELECTION_FRAME
        )
    }

    override fun setHalfBoxHeight(height: Float) {
        selectionDelegate.setHalfBoxHeight(height)
    }

    override fun setBoxLocked(locked: Boolean) {
        selectionDelegate.setBoxLocked(locked)
    }

    override fun removeSelection(position: Int, animate: Boolean) {
        selectionDelegate.removeSelection(position, animate)
    }

    override fun setHalfBoxShown(shown: Boolean) {
        selectionDelegate.setHalfBoxShown(shown)
    }

    override fun refreshSelectView() {
        selectionDelegate.refreshSelectView()
    }

    override fun addSelection(selection: Selection?) {
        selectionDelegate.addSelection(selection)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 107 with data is forwarded, using -1 (Activity.RESULT_OK), and the screen
        // then closes through onBackPressed so its exit transition runs.
        if (requestCode== 107 && data!=null) {
            setResult(-1, data)
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The exit transition is applied after every back press, including the close from
        // onActivityResult.
        overridePendingTransition(2130772020, 2130772015)
    }

    /**
     * Delivered on the main thread and dropped when no callback is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReplace(event: ReplaceEvent) {
        onReplaceCallback?.invoke(event)
    }

    /**
     * Chosen by the launcher through PURPOSE or REQUEST_PARAMS; it drives view setup, tracking and
     * the import branch.
     */
    enum class PURPOSE_ENUM {
        NORMAL, MUSIC, MASK, MAIN, EDIT, BACKGROUND, HOME_MATERIAL, REPLACE_VIDEO, REPLACE_INVALIDATE_VIDEO, REPLACE_AUDIO,
        FAST_CLIP, TEMPLATE_ENDING, TEMPLATE_BEGINNING
    }

    companion object {

        /**
         * Static and shared across instances; onDestroy resets it to null.
         */
        var onReplaceCallback: ((event: ReplaceEvent) -> Unit)? = null

        /**
         * Groups four purposes for membership checks against a PURPOSE_ENUM.
         */
        @JvmField
        val AUDIO_PURPOSES: Set<PURPOSE_ENUM> = setOf(PURPOSE_ENUM.MUSIC, PURPOSE_ENUM.REPLACE_AUDIO, PURPOSE_ENUM.BACKGROUND,
            PURPOSE_ENUM.FAST_CLIP)

        /**
         * Always launches for a result with a single selection and clickable types 2 and 4; the
         * extras are all put before startActivityForResult runs inside apply.
         */
        fun start(activity: Activity, type: Int, purpose: PURPOSE_ENUM?, hint: String?, requestCode: Int) {
            val intent = Intent(activity, MaterialWarehouseActivity::class.java).apply {
                putExtra("FOR_RESULT", true)
                putExtra("ONLY_ONE", true)
                putExtra("PURPOSE", purpose)
                putExtra("TYPE", type)
                putExtra("ONLY_ONE_HINT", hint)
                putIntegerArrayListExtra("clickable_resource_type", arrayListOf(2, 4))
                activity.startActivityForResult(this, requestCode)
            }
            // The entry slide runs on the launching activity right after the start call.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
