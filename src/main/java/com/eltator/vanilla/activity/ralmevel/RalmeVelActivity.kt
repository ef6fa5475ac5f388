/*
 * Runs a screen that cuts video by its transcript. The video comes either from album picks or from
 * a saved draft. Its speech is recognized into sentences and shown in a RecyclerView, and deleting
 * words there cuts the timeline. onCreate wires the editor, seek view, player and sentence list
 * together. It then either builds a Record from the ALBUMS extra or loads the DRAFT extra on the
 * IO executor; both paths end in loadRecord followed by presenter.initData. The presenter reports
 * back through ClipListener and the refresh, toggle, mode, selection and item callbacks, which
 * redraw seek selections, rebuild display data and update the delete time and buttons. The screen
 * is left through exportRecord, which hands the record and a caption track to VideoEditActivity,
 * through exportVideo, or through onDestroy, which saves a draft.
 */
package com.eltator.vanilla.activity.ralmevel

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.track.impl.TrackerHub
import app.core.base.registry.ObjectRegistry
import app.core.VideoUtils as CommonUtils
import app.video.util.VideoUtils as ClipMatrixUtils
import g.p.k.cache.AudioCache
import app.draft.RecordCallback
import app.draft.RalmeVelLoadRunnable
import app.draft.DraftManager
import app.draft.SaveDraftTask
import app.core.main.editor.draft.lock.DraftLocker
import app.draft.manager.DraftSaveListener
import app.ralmevel.RalmeVelAudioExtractCallback
import app.ralmevel.RalmeVelSubtitleCallback
import com.eltator.vanilla.activity.ralmevel.module.RalmeVelSubtitleResponse
import com.google.gson.Gson
import app.ralmevel.RalmeVelExitClickListener
import app.ralmevel.RalmeVelCompletePopClickListener
import app.ralmevel.RalmeVelMenuClickListener
import app.ralmevel.RalmeVelGestureListener
import app.ralmevel.RalmeVelLongClickListener
import app.ralmevel.RalmeVelTouchListener
import app.ralmevel.RalmeVelButtonStateRunnable
import app.ralmevel.RalmeVelFinishListener
import app.web.bridge.ralmevel.BlockRequest
import app.ralmevel.RalmeVelSelectAllClickListener
import app.core.main.editor.fastclip.GuideClickListener
import app.ralmevel.ProObserver
import app.ralmevel.RalmeVelResumeClickListener
import app.ralmevel.RalmeVelModeClickListener
import app.ralmevel.RalmeVelSentenceTouchCallback
import app.ralmevel.audio.AudioExtractor
import app.ralmevel.ui.RalmeVelView as FastClipAdapterContract
import app.ralmevel.animation.DragSelectCallback
import ralmevel.selection.EditableUtterance
import ralmevel.selection.UtteranceItem as IUtterance
import ralmevel.selection.UtteranceItem
import ralmevel.selection.UtteranceWrapper
import ralmevel.selection.WordWrapper
import app.clip.ui.TrackRectProvider
import app.clip.ui.RalmeVelClickListener
import app.clip.ui.EmptyLongClickListener
import app.clip.ui.SeekPlaybackListener
import app.clip.ui.SelectItemListener
import app.clip.ui.SyncVideoTimeListener
import app.clip.ui.TouchPlaybackListener
import app.clip.ui.SeekState as SeekViewBinder
import app.clip.ui.PlaybackStopTouchListener
import g.p.k.i.videoedit.CoreSyncWrapper
import app.video.edit.action.VideoEditPresenter as ClipController
import app.editor.instruction.InstructionAdapter
import download.EndingManager
import g.p.k.i.c1.events.EventSubscription as EventSubscriberHolder
import app.editor.menu.LayerManager
import app.core.main.editor.video.params.ClipsHolder
import app.editor.selector.EditorViews as EditContext
import app.core.main.editor.video.params.EditParams
import app.web.bridge.timeline.CoreEngine
import app.template.edit.TemplatePreviewView as ExportSettingContract
import app.stat.event.StatisticsState
import app.ui.misc.touch.BoundsCheck
import app.log.AppLog
import app.core.AppExecutors
import app.video.timeline.build.TimelineBuilder as VideoInfoUtils
import app.video.editor.timeline.TimelineEditor as SeekPresenter
import app.util.isFileExists
import com.eltator.library.video.bean.attachitem.IAttachItem
import com.eltator.library.video.bean.attachitem.VideoAttachItem
import com.eltator.library.video.bean.clip.Audio
import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.library.video.bean.clip.Ending
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.PasterClip
import com.eltator.library.video.bean.clip.PicInPic
import com.eltator.library.video.bean.clip.RecognizeVoiceCaption
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.library.video.bean.track.MasterTrack
import com.eltator.library.video.bean.track.PasterTrack
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.core.VideoTextureView
import com.eltator.library.video.draft.bean.Draft
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity
import com.eltator.vanilla.activity.album.bean.album.AlbumResult
import com.eltator.vanilla.activity.ralmevel.adapter.CenterLayoutManager
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildRalmeVelAdapter
import com.eltator.vanilla.activity.ralmevel.adapter.RebuildUtteranceHolder
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode
import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelSelectAction
import com.eltator.vanilla.activity.ralmevel.draft.RalmeVelData
import com.eltator.vanilla.activity.ralmevel.pop.RalmeVelCompletePop
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelAdapterPresenter
import com.eltator.vanilla.activity.ralmevel.presenter.RalmeVelPresenter
import com.eltator.vanilla.activity.ralmevel.presenter.RecognizeDataAdapter
import com.eltator.vanilla.activity.ralmevel.slide.DragSelectTouchHelper
import com.eltator.vanilla.activity.video.VideoEditActivity
import com.eltator.vanilla.activity.video.op.OpManager
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.op.bean.op.impl.InitOp
import com.eltator.vanilla.activity.video.viewmodel.ProfessionalViewModel
import com.eltator.vanilla.activity.video.zzpart.ExportModule
import com.eltator.vanilla.activity.video.zzpart.InitAttachItemException
import com.eltator.vanilla.base.activity.BaseActivity
import com.eltator.vanilla.databinding.ActivityRalmevelBinding
import com.eltator.vanilla.ex.AddVideoAttachItemNullException
import com.eltator.vanilla.js.it.ralmevel.bean.TimeParams
import com.eltator.vanilla.net.model.ralmevel.UtteranceData
import com.eltator.vanilla.template.business.ExportVideoSettingPresenter
import com.eltator.vanilla.widget.layoutmanager.FixBugLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.text.DecimalFormat
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.roundToInt

/**
 * The activity passes itself as the listener for the presenter's refresh callback and the four
 * FastClipAdapterContract listener interfaces, so RalmeVelPresenter and RalmeVelAdapterPresenter
 * report straight back into the overrides below.
 */
class RalmeVelActivity : BaseActivity() , RalmeVelPresenter.RefreshListener, FastClipAdapterContract.ToggleListener, FastClipAdapterContract.ModeListener, FastClipAdapterContract.SelectionListener, FastClipAdapterContract.ItemListener{
    lateinit var binding: ActivityRalmevelBinding
    lateinit var textureView: VideoTextureView

    /**
     * Holds the seek view's presenter, assigned in onCreate. loadRecord passes it to
     * opManager.setRecords, so it must be set before any loadRecord call, including the one in the
     * draft callback.
     */
    lateinit var presenterManager: SeekPresenter
    /**
     * Holds the InstructionAdapter built over clipData. Every seek and every getCurrentPosition
     * read in this class goes through it.
     */
    lateinit var coreEngine: CoreEngine
    lateinit var presenter: RalmeVelPresenter
    lateinit var adapterPresenter: RalmeVelAdapterPresenter
    /**
     * Holds the DRAFT extra; null selects the album path in onCreate and the delayed presenter
     * runnable in onUtterancesRefreshed. It is locked in onCreate, unlocked in onDestroy, and
     * replaced by the saved draft when DraftSaveListener.onSaved fires.
     */
    var draft: Draft? = null
    var exportPresenter: ExportSettingContract? = null
    var isDraftLoaded = false
    /** The latest button state, applied when the finger leaves the delete button (RalmeVelTouchListener). */
    @JvmField
    var pendingTouchAction: Runnable? = null
    /** Set while a finger is on the delete button (RalmeVelTouchListener). */
    @JvmField
    var touching = false
    @JvmField
    var longPressing = false
    @JvmField
    var continuousDeleting = false

    /**
     * Read from the PURPOSE extra. Only FAST_CLIP makes the continue-edit group of the completion
     * pop visible.
     */
    var purpose: MaterialWarehouseActivity.PURPOSE_ENUM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRalmevelBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        textureView = binding.textureView

        binding.menuLayout.setAllBtnEnable(false)

        // The clip holder is registered under "Clips" before initEditor runs, so it is already
        // reachable through ObjectRegistry while the editor is being bound.
        ObjectRegistry.register("Clips", clipDataHolder)
        // Binds clipData to the seek view, the texture view and opManager; the remaining editor
        // parts are given as null.
        clipData.initEditor(this, binding.seekview, null, null, textureView, null, opManager, null, null)

        presenterManager = binding.seekview.presenter

        // Subtitle colour is switched to true here while nothing is loaded; loadRecord sets it
        // back to false once a record is on the timeline.
        binding.seekview.drawer.setSubtitleColor(true)
        binding.seekview.setRalmeVelMode(TrackRectProvider())

        // Collects the editor views into one object; its activity, texture view, seek view and
        // opManager are read back below for clipAttachments and for the seek and player listeners.
        val params = EditContext(
            this,
            clipData,
            clipData.maskPresenter,
            binding.seekview,
            textureView, null, null, null,
            layerManager, opManager, null, null
        )
        clipAttachments.apply {
            asset = params.activity
            videoMatrix = params.textureView
            baseMatrix = params.seekView
            text = params.opManager
        }

        // Add, remove and move animations last 100 ms. changeDuration 0 makes changed rows update
        // their content without a cross-fade.
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.addDuration = 100
        itemAnimator.removeDuration = 100
        itemAnimator.moveDuration = 100
        itemAnimator.changeDuration = 0
        binding.rvSentences.itemAnimator = itemAnimator

        // The touch callback gets the activity, so touches on sentence rows can reach its state.
        binding.rvSentences.registerOnTouchCallback(
            RalmeVelSentenceTouchCallback(
                this
            ))
        binding.rvSentences.adapter = adapter

        // Drag selection over the sentence list
        val helper = DragSelectTouchHelper(DragSelectCallback(adapter))
        // The hotspot is given as 0 and 60, and edge scrolling lets a drag near the list edge
        // scroll it while selecting.
        helper.setHotspot(0, 60)
        helper.edgeScrollEnabled = true
        helper.hostView?.let {
            helper.initWithHeight(it.height)
        }
        // The transition to state 1 is applied before slideState is set, then the block below
        // moves the helper onto rvSentences. Its item-touch listener is removed from any earlier
        // host first, so the helper never listens on two lists at once.
        DragSelectTouchHelper.StateTransition.onTransition(helper.slideState, 1)
        helper.slideState = 1
        val recyclerView: RecyclerView = binding.rvSentences
        val oldRecyclerView = helper.hostView
        if (oldRecyclerView !== recyclerView) {
            oldRecyclerView?.removeOnItemTouchListener(helper.itemTouchListener)
            helper.hostView = recyclerView
            recyclerView.addOnItemTouchListener(helper.itemTouchListener)
            recyclerView.addOnLayoutChangeListener(helper.layoutChangeListener)
        }

        // Mode changes from the adapter go through RalmeVelModeHandler, which holds the drag
        // helper, so drag selection can follow the current mode.
        adapter.onModeChangeFuc = RalmeVelModeHandler(helper)

        binding.flBack.setOnClickListener(RalmeVelExitClickListener(this))
        // The delete button has four handlers. The long click is a shared instance and the click
        // goes through RalmeVelModeClickListener. The touch listener wraps a gesture detector and
        // updates touching and pendingTouchAction, which onToggle reads.
        binding.menuLayout.btnDelete.setOnLongClickListener(RalmeVelLongClickListener.INSTANCE)
        binding.menuLayout.btnDelete.setOnClickListener(RalmeVelModeClickListener(this, binding))
        val detector = GestureDetector(this, RalmeVelGestureListener(binding, this))
        binding.menuLayout.btnDelete.setOnTouchListener(RalmeVelTouchListener(this, detector))
        binding.menuLayout.btnSelect.setOnClickListener(RalmeVelMenuClickListener(this, binding))
        binding.menuLayout.btnResume.setOnClickListener(RalmeVelResumeClickListener(this, binding))
        binding.ivGuide.setOnClickListener(GuideClickListener(this))

        // The professional flag LiveData is observed with this activity as lifecycle owner, so
        // updates stop once the screen is destroyed.
        profViewModel.isProfessionalLiveData.observe(this, ProObserver.INSTANCE)

        textureView.attach()
        textureView.setBackgroundColor(0f, 0f, 0f)
        // Writers are attached to clipData before the InstructionAdapter wraps it and before the
        // presenter is built on that adapter.
        clipData.attachWriters()
        val engine = InstructionAdapter(clipData)
        coreEngine = engine
        // clipListener is a property initialised when the activity is constructed, so it already
        // exists when it is handed to the presenter here.
        presenter = RalmeVelPresenter(binding, this, textureView, engine, clipListener, this)

        // init binds the adapter and the list. The activity is then registered as both the web AI
        // mode listener and the repeat state listener.
        adapterPresenter = RalmeVelAdapterPresenter(presenter, this, this, this).also {
            it.init(adapter, binding.rvSentences)
            it.webAiModeListener = this
            it.repeatStateListener = this
        }

        // Links the seek bar, the player and the sentence list
        val seekView = params.seekView
        val seekPresenter = seekView.presenter
        val drawer = seekView.drawer
        val texture = params.textureView
        val sentences = binding.rvSentences
        seekView.setOnLongClickListener(EmptyLongClickListener())
        // Keeps the player, subtitle holder, adapter presenter and sentence list in step with the
        // seek view's time.
        seekView.addOnSyncTimeListener(SyncVideoTimeListener(texture, subtitleHolder, adapterPresenter, sentences))
        seekView.addOnSelectorChangedListener(SelectItemListener(seekPresenter, drawer))
        // A touch on the seek view and a touch on the texture view both reach playback through the
        // shared subtitleHolder; the texture listener is the one that stops playback.
        seekView.setOnTouchListener(TouchPlaybackListener(subtitleHolder, texture, params, adapterPresenter, this))
        binding.ivPlay.setOnClickListener(RalmeVelClickListener(this, binding, adapterPresenter, texture))
        texture.setOnTouchListener(PlaybackStopTouchListener(subtitleHolder, texture, params))
        // Player progress is pushed back into the seek view, the adapter presenter and the bound
        // views.
        texture.addPlayCallback(SeekPlaybackListener(seekView, adapterPresenter, binding))

        this.purpose = intent.getSerializableExtra("PURPOSE") as MaterialWarehouseActivity.PURPOSE_ENUM?
        val data = intent.getSerializableExtra("DRAFT") as Draft?
        this.draft = data
        // With no draft, the record is built from the album picks in the ALBUMS extra.
        if (data == null) {
            val attachments = loadAttachItems()
            // Every attach item must have a non-null path here, or the non-null assertion throws.
            val paths = attachments.map { it.path!! }
            RecognizeDataAdapter(this)
            // One master track with all album videos placed back to back
            val record: Record? = if (attachments.isNotEmpty()) run build@{
                val newRecord = Record()
                val masterTracks = ArrayList<Track<*>>()
                // Track lists are keyed by simple class name. Only the Master list receives a
                // track; the picture-in-picture, paster, audio and effect lists start empty.
                newRecord.trackMap.put(Master::class.java.simpleName, masterTracks)
                newRecord.trackMap.put(PicInPic::class.java.simpleName, ArrayList())
                newRecord.trackMap.put(PasterClip::class.java.simpleName, ArrayList())
                newRecord.trackMap.put(Audio::class.java.simpleName, ArrayList())
                newRecord.trackMap.put(VideoFxClip::class.java.simpleName, ArrayList())
                val track = MasterTrack()
                var size: IntArray? = null
                var inPoint = 0L
                // Clips are laid end to end. For videos lasting 3,000,000 and 5,000,000, the first
                // gets in-point 0 and the second 3,000,000, and inPoint ends at 8,000,000.
                for (index in attachments.indices) {
                    val item = attachments[index]
                    val path = item.path
                    // One unreadable video aborts the whole record, not just that clip.
                    if (VideoInfoUtils.getVideoSize(path) == null) {
                        return@build null
                    }
                    val master = Master()
                    master.setAttachItem(item)
                    master.setStart(0L)
                    master.setEnd(VideoInfoUtils.getVideoDuration(path))
                    master.setInPoint(inPoint)
                    inPoint += master.end
                    if (index == 0) {
                        // The render size comes from the first item only and is written as both
                        // size and origin size. Later clips are fitted into that size by their own
                        // base matrix.
                        val firstSize = VideoInfoUtils.computeSize(item.width.toInt(), item.height.toInt(), true)
                        size = firstSize
                        newRecord.writeSize(firstSize[0], firstSize[1], firstSize[0], firstSize[1])
                    }
                    val renderSize = size!!
                    master.setBaseMatrix(
                        ClipMatrixUtils.computeBaseMatrix(
                            item, renderSize[0], renderSize[1],
                            item.width.toInt(), item.height.toInt(), 1.0f
                        )
                    )
                    // The working matrix starts as a ClipMatrix built from the base matrix.
                    master.setMatrix(ClipMatrix(master.getBaseMatrix()))
                    track.addClip(master)
                }
                masterTracks.add(track)
                newRecord.setOp(InitOp())
                newRecord
            } else null
            // With no record, finish() is called and onCreate returns, so the completion pop,
            // layout and statistics below are never set up.
            record ?: run { finish(); return }
            loadRecord(record)
            presenter.initData(paths, record, null)
        } else {
            // The draft stays locked until onDestroy unlocks it.
            DraftLocker.lock(data)
            val draftManager = DraftManager.getRalmeVelInstance()
            val callback = object : RecordCallback {
                // Ends the activity when the records or the draft's video paths are null; only the
                // first record is loaded and passed to initData.
                override fun onRecordsReady(records: List<Record>?, data: RalmeVelData?) {
                    if (records == null) {
                        finish()
                        return
                    }
                    val paths = data?.videoPaths ?: run {
                        finish(); return
                    }
                    loadRecord(records.first())
                    presenter.initData(paths, records.first(), data)
                }
            }
            // Draft loading runs on the IO executor; the callback above receives its result.
            AppExecutors.Holder.instance.ioExecutor.execute(RalmeVelLoadRunnable(draftManager, draft, callback))
        }
        val completePop = RalmeVelCompletePop(this)
        // The completion pop offers continue editing only when the purpose is FAST_CLIP.
        val isRalmeVel = purpose == MaterialWarehouseActivity.PURPOSE_ENUM.FAST_CLIP
        completePop.binding.continueEditGroup.visibility = if (isRalmeVel) View.VISIBLE else View.GONE
        val holder = object : ExportSettingContract.PreviewCallback {
            // The export preview captures its frame with textureView.getImage(0), the same call
            // onDestroy uses for the draft cover.
            override fun captureFrame(): Bitmap? = textureView.getImage(0)

            override fun onPreviewClosed() {
            }

            // Logs Export_Complete once the exported file is saved. The duration is shown in
            // seconds to two places, so 8,500,000 becomes "8.50".
            override fun onCoverSaved(filePath: String) {
                val duration = VideoInfoUtils.getVideoDuration(filePath)

                val map = hashMapOf<String, Any>()

                val floatArgs = String.format("%.2f", duration / 1E6F)
                map["duration"] = floatArgs
                // Elapsed time since exportVideo set exportTime, clamped at zero. For example,
                // 12,340 ms gives "12.34".
                val i = System.currentTimeMillis() - StatisticsState.exportTime
                val d = maxOf(0L, i) / 1000F
                val takeTimeArgs = String.format("%.2f", d)
                map["takeTime"] = takeTimeArgs
                map["source"] = StatisticsState.label

                TrackerHub.trackValues("Export_Complete", map)
            }
        }
        // The export presenter starts at the clarity, bitrate and frame-rate indexes from saved
        // settings.
        exportPresenter = ExportVideoSettingPresenter(holder, this)
        val exportSettingData = ExportModule.loadSettings()
        exportPresenter?.seekTo(exportSettingData.clarityIndex, exportSettingData.mbpsIndex, exportSettingData.fpsIndex)

        binding.tvComplete.setOnClickListener(RalmeVelCompletePopClickListener(this, completePop))
        val layoutManager: CenterLayoutManager = FixBugLinearLayoutManager(this)
        // View type 1 is excluded by the centring layout manager.
        layoutManager.excludedViewType = 1
        binding.rvSentences.layoutManager = layoutManager
        // Any scroll state change cancels the pending presenterRunnable, which
        // onUtterancesRefreshed posts with a 2000 ms delay.
        binding.rvSentences.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    adapterPresenter.animationHelper.removeCallbacks(adapterPresenter.presenterRunnable)
                }
            }
        )
        val dimension = this.resources.getDimension(R.dimen.dp_20)
        // The list and its parent are widened by dp_20 past the screen width. The parent's
        // negative start margin of the same size shifts it left, so the extra width sits off the
        // left edge.
        binding.rvSentences.layoutParams.width = (CommonUtils.getScreenWidth(this) + dimension).toInt()

        (binding.rvSentences.parent as View).layoutParams.width =
            (CommonUtils.getScreenWidth(this) + dimension).toInt()
        with(binding.rvSentences.parent as View) {
            val layoutParams = layoutParams as RelativeLayout.LayoutParams
            layoutParams.marginStart = (-dimension).roundToInt()
        }

        binding.tvFold.setOnClickListener(RalmeVelSelectAllClickListener(this))

        val targetContainer = binding.flTouchGroup
        // The pre-draw listener removes itself on the first pass and returns true, so that frame
        // is drawn normally.
        targetContainer.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                targetContainer.viewTreeObserver.removeOnPreDrawListener(this)
                return true
            }
        })

        val fromDraft = this.draft != null
        val albumNum = loadAttachItems().size
        val properties = hashMapOf<String, Any>()
        // The draft label or the home-screen label is stored in StatisticsState.label, which later
        // export events read back as their source.
        val source = if (fromDraft) {
            "草稿"
        } else {
            "首页文字快剪"
        }
        StatisticsState.label = source
        properties["source"] = source
        // media_num is always 0 and album_num counts the ALBUMS extra, which is read again through
        // loadAttachItems.
        properties["media_num"] = 0
        properties["album_num"] = albumNum
        TrackerHub.trackValues("TextCut_In", properties)
        // Sets the baseline that exportRecord and exportVideo measure takeTime from; onResume
        // resets it.
        StatisticsState.startTimeMillis = System.currentTimeMillis()

    }

    /**
     * Turns the ALBUMS extra into video attach items and returns an empty list when the extra is
     * missing.
     */
    fun loadAttachItems(): List<VideoAttachItem> {
        val items = intent.getSerializableExtra("ALBUMS") as List<AlbumResult>?
        val data = items ?: emptyList<AlbumResult>()
        return data.map {
            val item = try {
                val item = IAttachItem.asVideo().asCreator(it).create()!!
                // The size check prefers the compressed file when there is one.
                val path = item.compressPath ?: item.path
                val wh = VideoInfoUtils.getVideoSize(path)
                // Items larger than 1080p are flagged as UHD sources.
                if (wh != null && CommonUtils.isLargerThan1080p(wh[0], wh[1])) {
                    item.setUHDVideoSrc(true)
                }
                item
            } catch (e: AddVideoAttachItemNullException) {
                val exception = InitAttachItemException(e.message)
                TrackerHub.reportException(exception)
                exception.printStackTrace()
                throw exception
            }
            return@map item
        }
    }

    override fun onWrapperUpdated(rowIndex: Int, utterance: UtteranceWrapper, selectionStart: Int, deletionOffset: Int) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only visible
        // rows get their words and selection reloaded here.
        val holder = binding.rvSentences.findViewHolderForAdapterPosition(rowIndex)
        if (holder is RebuildUtteranceHolder) {
            holder.clipText.loadData(utterance.words)
            holder.clipText.setSelection(selectionStart, deletionOffset, false)
        }
    }

    /**
     * Receives the presenter's timeline and recognition requests and maps them onto the seek view,
     * the loading views and the view model.
     */
    inner class ClipListener : BlockRequest {

        /**
         * A null list does nothing. A non-empty list clears the seek view and draws only its first
         * range, and an empty list just clears it; both then refresh the presenter.
         */
        override fun applyTimeParams(timeParams: List<TimeParams>?) {
            timeParams ?: return
            val seekView = binding.seekview
            if (timeParams.isNotEmpty()) {
                seekView.presenter.clearSelection()
                seekView.drawer.clearMarks()
                seekView.drawer.drawSelection(seekView.presenter.getTimeline(), timeParams[0].inPoint, timeParams[0].outPoint)
            } else {
                seekView.presenter.clearSelection()
                seekView.drawer.clearMarks()
            }
            seekView.presenter.refresh()
        }

        /**
         * Expects at least one element; only the first range is drawn as a selection.
         */
        override fun updateTimeParams(timeParams: List<TimeParams>) {
            val seekView = binding.seekview
            seekView.drawer.drawSelection(seekView.presenter.getTimeline(), timeParams[0].inPoint, timeParams[0].outPoint)
        }

        /**
         * Expects at least one element; the first range is drawn as a deletion mark.
         */
        override fun resetTimeParams(timeParams: List<TimeParams>) {
            val seekView = binding.seekview
            seekView.drawer.drawDeletion(seekView.presenter.getTimeline(), timeParams[0].inPoint, timeParams[0].outPoint)
        }

        /**
         * Called once the sentences are ready. It swaps the placeholder for the list, enables
         * selection, recomputes the complete button, and seeks to 0 for a new edit or to the saved
         * lastTimestampPosition for a draft.
         */
        override fun exportClips(utterances: List<UtteranceData>, record: Record, data: RalmeVelData?) {
            binding.loadingPlaceholder.visibility = View.GONE
            binding.rvSentences.visibility = View.VISIBLE
            binding.menuLayout.setSelectBtnEnable(true)
            updateDeleteButton(utterances)
            if (data == null) {
                coreEngine.seek(0)
            } else {
                val timePoint = data.lastTimestampPosition
                coreEngine.seek(timePoint)
            }
        }

        /**
         * Sends the audio of path to recognition through the view model, reporting progress and
         * then either the result or nulls through the given lambdas.
         */
        override fun recognizeSpeech(
            path: String,
            callback: (String?, String?) -> Unit,
            progressCallback: (Float) -> Unit
        ) {
            val viewModel = this@RalmeVelActivity.viewModel
            // The recognized sentences reach the presenter as the OSS url and their JSON; a failure
            // reports both as null.
            val listener = object : RalmeVelSubtitleCallback {
                override fun onSubtitlesReady(path: String, subtitles: List<RalmeVelSubtitleResponse>) {
                    callback(path, Gson().toJson(subtitles))
                }

                override fun onProgress(progress: Float) {
                    progressCallback(progress)
                }

                override fun onError(message: String) {
                    callback(null, null)
                }
            }
            val duration = VideoInfoUtils.getVideoDuration(path)
            val audioDuration: Long
            // Audio duration is read on the main thread. Off it, the read is posted to the main
            // handler and this thread blocks on the latch.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                audioDuration = VideoInfoUtils.getAudioDuration(path)
            } else {
                // The duration is read on the main thread; this thread waits for it
                val latch = CountDownLatch(1)
                val reference = AtomicReference(0L)
                AppExecutors.Holder.instance.mainHandler.post {
                    reference.set(VideoInfoUtils.getAudioDuration(path))
                    latch.countDown()
                }
                try {
                    latch.await()
                } catch (e: InterruptedException) {
                }
                audioDuration = reference.get()
            }
            val audioCache = AudioCache.INSTANCE
            val cachePath = audioCache.getCachePath(path, true)
            // An existing cache file skips extraction and goes straight to extractAudio.
            if (cachePath != null && isFileExists(cachePath)) {
                viewModel.extractAudio(cachePath, duration, listener)
            } else {
                val newCachePath = audioCache.getCachePath(path, true)
                // When the audio is more than 333330 longer than the video, prepareAudio handles
                // it. Otherwise AudioExtractor writes newCachePath on the IO executor, and
                // RalmeVelAudioExtractCallback passes the result on to the view model.
                if (audioDuration > 333330L + duration) {
                    viewModel.prepareAudio(path, duration, newCachePath, listener)
                } else {
                    val extractor = AudioExtractor()
                    val extractListener = RalmeVelAudioExtractCallback(listener, path, viewModel, duration, newCachePath)
                    AppExecutors.Holder.instance.ioExecutor.execute {
                        extractor.extract(path, duration, newCachePath, extractListener)
                    }
                }
            }
        }
    }

    /**
     * While a finger is on the delete button, only the latest button state is kept as a runnable.
     * Otherwise the state is applied at once.
     */
    override fun onToggle(enableDelete: Boolean, enableRecovery: Boolean) {
        if (touching) {
            pendingTouchAction = RalmeVelButtonStateRunnable(
                this,
                enableDelete,
                enableRecovery
            )
        } else {
            binding.menuLayout.setDeleteBtnEnable(enableDelete)
            binding.menuLayout.setResumeBtnEnable(enableRecovery)
        }
    }

    /**
     * When shouldExpand is true the fold button reads expand, otherwise collapse.
     */
    override fun onSelectionChanged(shouldExpand: Boolean) {
        binding.tvFold.text = getString(if (shouldExpand) R.string.expand else R.string.collapse)
    }

    /**
     * Rebuilds the display list, then updates the delete time and complete button. The list is
     * scrolled to the word at the current player position.
     */
    override fun onUtterancesChanged(rawData: List<UtteranceData>) {
        rawData ?: return
        adapterPresenter.foldCheckPresenter.rebuildDisplayList()
        updateDeleteTime(rawData)
        updateDeleteButton(rawData)

        adapterPresenter.scrollToRecognizedWord(coreEngine.getCurrentPosition(), binding.rvSentences, false)
    }

    /**
     * Rebuilds all display state from freshly recognized data, then starts in row mode with row 0
     * active.
     */
    override fun onUtterancesRefreshed(rawData: List<UtteranceData>) {
        if (rawData != null) {
            // Stutter words are shown as an empty box
            for (data in rawData) {
                val sb = StringBuilder()
                for (word in data.words) {
                    // For words I, um (stutter) and go, the row text becomes "I☐go".
                    sb.append(if (word.isStutter()) "\u2610" else word.text)
                }
                data.text = sb.toString()
            }
            val foldCheckPresenter = adapterPresenter.foldCheckPresenter
            // Each utterance gets an EditableUtterance holding its index and a WordWrapper per
            // word.
            foldCheckPresenter.editableUtterances = rawData.mapIndexed { index, data ->
                EditableUtterance(data, data.words.map { WordWrapper(it, null, 0) }, index)
            }
            foldCheckPresenter.displayList.clear()
            // Old word selections are dropped before the display list is filled again from the
            // full range.
            adapterPresenter.displayData.wordSelections = null
            foldCheckPresenter.displayList.addAll(
                foldCheckPresenter.buildDisplayRange(0, foldCheckPresenter.editableUtterances.size)
            )
            foldCheckPresenter.diffDispatcher.updateUtteranceStarts()
            val displayData = foldCheckPresenter.diffDispatcher
            displayData.wordList.clear()
            displayData.wordToUtterance.clear()
            for (editable in foldCheckPresenter.editableUtterances) {
                val utterance = editable.utterance
                val words = utterance.words
                displayData.wordList.addAll(words)
                for (word in words) {
                    displayData.wordToUtterance[word] = utterance
                }
            }
            displayData.updateUtteranceStarts()
            // The adapter receives the diff dispatcher as its display data only after the lists
            // are rebuilt.
            foldCheckPresenter.adapter.setDisplayData(foldCheckPresenter.diffDispatcher)
            adapterPresenter.setMode(RalmeVelMode.ROW, false)
            adapterPresenter.setLineSelections(listOf(0), RalmeVelSelectAction.ACTIVE, false, false)
        }
        // For a new edit, presenterRunnable runs after 2000 ms unless a scroll cancels it first.
        if (draft == null) {
            adapterPresenter.animationHelper.postDelayed(adapterPresenter.presenterRunnable, 2000L)
        }
        // updateDeleteTime accepts null and then shows the none text.
        updateDeleteTime(rawData)
        binding.menuLayout.setSelectBtnEnable(true)
    }

    fun switchMode(mode: RalmeVelMode, animate: Boolean) {
        adapterPresenter.setMode(mode, false)
    }

    /**
     * Scrolls only when the removed position isn't fully visible. If no row is fully visible, both
     * bounds are NO_POSITION (-1), so any position from 0 up scrolls.
     */
    override fun onItemRemoved(position: Int) {
        val manager = binding.rvSentences.layoutManager as LinearLayoutManager
        val firstVisible = manager.findFirstCompletelyVisibleItemPosition()
        val lastVisible = manager.findLastCompletelyVisibleItemPosition()
        if (position in firstVisible..lastVisible) {
            return
        }
        binding.rvSentences.scrollToPosition(position)
    }

    /**
     * The fields below are created when the activity is constructed, before onCreate, so onCreate
     * can pass them straight into EditContext and the presenters.
     */
    val layerManager = LayerManager()
    @JvmField
    val clipData: ClipController = ClipController()
    /**
     * The op manager is built with this activity and true. It turns the current edit into Records
     * for export and drafts.
     */
    val opManager = OpManager(this, true)
    /**
     * Wraps clipData for the "Clips" registry entry made in onCreate.
     */
    val clipDataHolder = ClipsHolder(clipData)
    @JvmField
    val clipAttachments = EditParams()
    /**
     * Seek state shared by the sync, touch and stop listeners wired in onCreate.
     */
    val subtitleHolder = SeekViewBinder()

    /**
     * Used by recognizeSpeech to extract or prepare audio.
     */
    val viewModel = RalmeVelViewModel(this)
    /**
     * Holds the EventBus subscriber registered by exportRecord; onRestart and onDestroy
     * unsubscribe it.
     */
    val recognizeHolder = EventSubscriberHolder()

    /**
     * Enables complete only if some word is not deleted; an empty list or one with only deleted
     * words disables it. Scanning stops at the first kept word.
     */
    fun updateDeleteButton(rawData: List<UtteranceData>) {
        // Completing needs at least one word that is kept
        var hasKeptWord = false
        for (data in rawData) {
            for (word in data.words) {
                if (!word.deleted()) {
                    hasKeptWord = true
                    break
                }
            }
            if (hasKeptWord) {
                break
            }
        }
        binding.tvComplete.isEnabled = hasKeptWord
    }

    /**
     * Before a new subscriber for RalmeVelFinishListener is registered, the old one is
     * unsubscribed, so repeated exports never leave two registered.
     */
    fun exportRecord() {
        recognizeHolder.unsubscribe()
        recognizeHolder.subscriber = EventSubscriberHolder.Subscriber(RalmeVelFinishListener(this))
        EventBus.getDefault().register(recognizeHolder.subscriber)

        // The record reflects the current edit state through makeRecord and writeRecord.
        val record = opManager.writeRecord(opManager.makeRecord())
        // Captions for the kept words, split where words were deleted
        val list = presenter.dataList
        // Builds a caption track at z 10 from the data list, or null when there is none. Times run
        // on the cut timeline, where deleted words take no time.
        val masterTrack: PasterTrack? = if (list == null) null else PasterTrack().also { track ->
            track.setzValue(10f)
            val sb = StringBuilder()
            var startTimePoint = 0L
            var timePoint = 0L
            // Example: A 0–100 kept, B 100–200 deleted, C 200–350 kept. A sets timePoint to 100. B
            // emits "A" at 0 for 100 and moves the start to 100. C brings timePoint to 250, and
            // the end of the utterance emits "C" at 100 for 150.
            list.forEach {
                it.utterances.forEach {
                    for (index in 0 until it.words.size) {
                        val word = it.words[index]
                        if (word.deleted()) {
                            if (startTimePoint != timePoint) {
                                if (sb.isNotEmpty()) {
                                    track.addClip(RecognizeVoiceCaption(sb.toString(), startTimePoint, timePoint - startTimePoint))
                                }
                                sb.clear().also {
                                    startTimePoint = timePoint
                                }
                            }
                        } else {
                            timePoint += (word.end_time - word.start_time)
                            // Stutter words add their time to the caption but no text. A span with
                            // only stutters emits nothing and leaves a gap.
                            if (!word.isStutter()) {
                                sb.append(word.text)
                            }
                        }
                    }
                    // Each utterance ends its own caption, so captions never span two sentences.
                    if (startTimePoint != timePoint) {
                        if (sb.isNotEmpty()) {
                            track.addClip(RecognizeVoiceCaption(sb.toString(), startTimePoint, timePoint - startTimePoint))
                        }
                        sb.clear().also {
                            startTimePoint = timePoint
                        }
                    }
                }
            }
        }
        // When the ending file exists, it is appended at the record's maximum duration. It is
        // fitted to the record's size and origin size with the default colour.
        val endingFile = EndingManager.getEndingFile(CommonUtils.sAppContext)
        if (endingFile.exists()) {
            val ending = Ending()
            val builder = IAttachItem.asVideo(true)
            val item = builder.asItem(endingFile.path).create()
            ending.setAttachItem(item)
            val size = record.readSize()
            val originSize = record.readOriginSize()
            val matrix = ClipMatrixUtils.computeBaseMatrix(item, size[0], size[1], originSize[0], originSize[1], 1.0f)
            ending.setBaseMatrix(matrix)
            ending.setMatrix(matrix)
            ending.setBgColor(Ending.DEFAULT_ENDING_COLOR)
            ending.setInPoint(record.getMaxDuration())
            record.addEnding(ending)
        }
        val records = listOf(record)
        // The records and caption track are handed over through VideoEditActivity.W and X before
        // the activity starts.
        Intent(this, VideoEditActivity::class.java)
            .also {
                VideoEditActivity.W = records
                VideoEditActivity.X = masterTrack
            }
            .also(::startActivity)

        // Logs TextCut_Out with the clip count and the seconds since startTimeMillis, formatted to
        // two places.
        val count = clipData.getClips().size
        val map = hashMapOf<String, Any>()
        map["button"] = "继续编辑"
        map["videoClip"] = count

        val i = System.currentTimeMillis() - StatisticsState.startTimeMillis
        val d = maxOf(0L, i) / 1000F
        val takeTimeArgs = String.format("%.2f", d)
        map["takeTime"] = takeTimeArgs
        map["source"] = StatisticsState.label

        TrackerHub.trackValues("TextCut_Out", map)
    }

    /**
     * Opens the export dialog for the current record. It also leaves word mode and records
     * exportTime for the Export_Complete event.
     */
    fun exportVideo() {
        exportPresenter?.apply {
            val record = opManager.writeRecord(opManager.makeRecord())
            showExportDialog(
                this@RalmeVelActivity,
                record,
                textureView,
                true,
                null,
                null,
                null,
                true,
                null
            )
        }
        // In word mode, the list goes back to row mode and activates the row found for the current
        // player position.
        if (adapterPresenter.getMode() == RalmeVelMode.WORD) {
            adapterPresenter.setMode(RalmeVelMode.ROW, false)
            adapterPresenter.applySelectAction(
                adapterPresenter.findPositionByWordId(coreEngine.getCurrentPosition()),
                RalmeVelSelectAction.ACTIVE,
                true,
                false
            )
        }

        val count = clipData.getClips().size
        val i = System.currentTimeMillis() - StatisticsState.startTimeMillis
        val d = maxOf(0L, i) / 1000F
        val map = hashMapOf<String, Any>()
        map["button"] = "导出视频"
        map["videoClip"] = count

        val takeTimeArgs = String.format("%.2f", d)
        map["takeTime"] = takeTimeArgs
        map["source"] = StatisticsState.label

        TrackerHub.trackValues("TextCut_Out", map)
        StatisticsState.exportTime = System.currentTimeMillis()
    }

    /**
     * While the export presenter isn't ready, back is ignored.
     */
    override fun onBackPressed() {
        exportPresenter?.let {
            if (!it.isReady()) {
                return
            }
        }

        // Leaving multi-select goes back to the previous mode first
        val displayData = adapterPresenter.displayData
        AppLog.infoAll("RalmeVelDebug", "lastMode = ${displayData.getPreviousMode()}")
        AppLog.infoAll("RalmeVelDebug", "currentMode = ${displayData.peekMode()}")
        var handled = false
        // In multi-select with a known previous mode, two entries are popped and onModeChanged
        // gets the previous and current modes. The screen stays open; otherwise normal back
        // handling runs.
        if (displayData.peekMode() == RalmeVelMode.MULTI) {
            val lastMode = displayData.getPreviousMode()
            val currentMode = displayData.peekMode()
            if (lastMode != null) {
                displayData.popMode()
                displayData.popMode()
                adapterPresenter.onModeChanged(lastMode, currentMode, true)
                handled = true
            }
        }
        if (handled) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Only RESULT_OK results act: request 65539 runs exportRecord and 65541 runs exportVideo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                65539 -> exportRecord()
                65541 -> exportVideo()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
        // Drops the export subscriber when the user returns from the next screen.
        recognizeHolder.unsubscribe()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the player and restarts the takeTime baseline, so time spent away isn't
        // counted.
        textureView.refresh()
        StatisticsState.startTimeMillis = System.currentTimeMillis()
    }

    override fun onStop() {
        super.onStop()
        textureView.stop()
    }

    /**
     * Unlocks the draft and stops the delete repeat. It then saves a draft from the current state
     * before the animator, handlers, seek view and clipData are released at the end.
     */
    override fun onDestroy() {
        super.onDestroy()
        draft?.let {
            DraftLocker.unlock(it, null)
        }
        handler.removeCallbacksAndMessages(null)
        // When no frame can be captured, no draft is saved.
        val image = textureView.getImage(0)
        val draftManager = DraftManager.getRalmeVelInstance()
        // The record and the player position are read here, before clipData.release at the end.
        val record = opManager.writeRecord(opManager.makeRecord())
        val videoPaths = ArrayList<String>()
        // Paths come from the data list, followed by those the presenter collects from its current
        // record.
        presenter.dataList?.forEach {
            videoPaths.add(it.path)
        }
        videoPaths.isEmpty()
        presenter.record?.let {
            videoPaths.addAll(presenter.collectVideoPaths(it))
        }
        val data = RalmeVelData(
            videoPaths,
            coreEngine.getCurrentPosition(),
            presenter.dataList
        )

        val duration = textureView.duration
        val holder = object : DraftSaveListener {
            // The saved draft replaces the field, so a later save updates it through getDraft.
            override fun onSaved(draft: Draft) {
                this@RalmeVelActivity.draft = draft
                CommonUtils.showToastRes(CommonUtils.sAppContext, R.string.ralmevel_create_draft_complete)
            }

            override fun onCancelled() {
                CommonUtils.showToastRes(CommonUtils.sAppContext, R.string.ralmevel_create_draft_fail)
            }

            override fun getDraft(): Draft? {
                return this@RalmeVelActivity.draft
            }
        }

        // Saving needs both a record and a frame. The list holds record.copy() rather than the
        // live record, and the draft in use is locked again while SaveDraftTask runs on the IO
        // executor.
        if (record != null && image != null) {
            val list = ArrayList<Record>()
            list.add(record.copy() as Record)
            val draft = holder.getDraft()
            if (draft != null) {
                DraftLocker.lock(draft)
            }
            AppExecutors.Holder.instance.ioExecutor.execute(
                SaveDraftTask(draftManager, image, list, data, duration, holder)
            )
        }
        animator?.cancel()
        animator?.removeAllUpdateListeners()
        animator?.removeAllListeners()
        recognizeHolder.unsubscribe()
        animator = null

        adapter.handler.removeCallbacksAndMessages(null)
        binding.seekview.onDestroy()
        clipData.release()
    }

    /**
     * Multi-select dims and disables play, turns recognition off, hides the bottom bar, shows the
     * fold button and disables complete. Any other mode restores them.
     */
    override fun onModeChanged(mode: RalmeVelMode) {
        if (mode == RalmeVelMode.MULTI) {
            binding.ivPlay.alpha = 0.2f
            binding.ivPlay.isEnabled = false
            presenter.recognizeManager.disable()
            binding.bottomBar.visibility = View.GONE
            binding.tvFold.visibility = View.VISIBLE
            binding.tvComplete.isEnabled = false
        } else {
            binding.ivPlay.alpha = 1f
            binding.ivPlay.isEnabled = true
            presenter.recognizeManager.enable()
            binding.bottomBar.visibility = View.VISIBLE
            binding.tvFold.visibility = View.GONE
            binding.tvComplete.isEnabled = true
        }
    }

    /**
     * Refreshes the delete time and the complete button for the new selection.
     */
    override fun onUtterancesSelected(rawData: List<UtteranceData>) {
        rawData ?: return
        updateDeleteTime(rawData)
        updateDeleteButton(rawData)
    }

    /**
     * Shows the total length of deleted words next to the player duration. Null or zero deleted
     * time shows the none text instead.
     */
    fun updateDeleteTime(rawData: List<UtteranceData>?) {
        val timeline = textureView.duration
        rawData ?: run {
            binding.tvDeleteTime.text = getText(R.string.ralmevel_delete_time_none)
            binding.tvDuration.text = CommonUtils.formatTime(timeline)
            return
        }

        // Adds end minus start of each deleted word; deleted spans of 300,000 and 700,000 give
        // 1,000,000.
        var value = 0L
        for (data in rawData) {
            for (word in data.words) {
                if (word.deleted()) {
                    val s = (word.end_time + value)  - word.start_time
                    value = s
                }
            }
        }
        if (value == 0L) {
            binding.tvDeleteTime.text = getText(R.string.ralmevel_delete_time_none)
            binding.tvDuration.text = CommonUtils.formatTime(timeline)
            return
        }
        // Under one second it keeps one decimal, for example 0.3. Under a minute it shows whole
        // seconds, so 42.6 becomes 43. Above that it shows minutes, the minute string and seconds,
        // so 125.4 becomes 2, the minute string, then 5.
        fun getDeleteTime(float: Float): String {
            return if (float < 1) {
                val decimalFormat = DecimalFormat("#0.0")
                decimalFormat.format(float)
            } else if (float < 60) {
                val decimalFormat = DecimalFormat("#0")
                decimalFormat.format(float)
            } else {
                val minute = 60
                val sb = StringBuilder()
                val decimalFormatMinute = DecimalFormat("#0")
                sb.append(decimalFormatMinute.format(float.roundToInt() / minute))
                val format = getString(R.string.ralmevel_delete_time_minute)
                sb.append(String.format(format))
                val decimalFormatDeleteTime = DecimalFormat("#0")
                sb.append(decimalFormatDeleteTime.format(float.roundToInt() % minute))
                sb.toString()
            }
        }

        // Divides by 1,000,000 to get the seconds passed to getDeleteTime, so 1,000,000 becomes
        // 1.0.
        val floatDeleteTime = value * 1F / 1000_000
        val simpleDeleteTime = getDeleteTime(floatDeleteTime)
        val format = getString(R.string.ralmevel_delete_time)
        binding.tvDeleteTime.text = String.format(format, simpleDeleteTime)
        binding.tvDuration.text = CommonUtils.formatTime(timeline)
    }

    /**
     * Puts the record on the player timeline and gives it to opManager with the seek presenter.
     * Both onCreate paths call it before presenter.initData.
     */
    fun loadRecord(record: Record) {
        record.setOp(InitOp())
        textureView.initRecordsTimeline(record)
        opManager.setRecords(listOf(record), presenterManager, CoreSyncWrapper(presenterManager), null)
        binding.seekview.drawer.setSubtitleColor(false)
    }

    @JvmField
    val handler = UndoHandler()
    val profViewModel: ProfessionalViewModel by viewModels()
    /**
     * Starts as a 0.8 to 1.0 animator; onDestroy cancels it, strips its listeners and clears the
     * field.
     */
    var animator: ValueAnimator? = ValueAnimator.ofFloat(0.8f, 1.0f)

    // Repeats the delete click while a message keeps coming back
    inner class UndoHandler(looper: Looper = Looper.getMainLooper()) : Handler(looper) {
        // Clicks through the delete button's own click listener, so each repeat acts like a tap.
        fun clickDelete() {
            binding.menuLayout.btnDelete.performClick()
        }

        // Message 4096 clicks delete and comes back after 100 ms, and 256 does the same every 200
        // ms. The loop runs until its messages are removed; any other message is ignored.
        override fun handleMessage(msg: Message) {
            val what: Int
            val delay: Long
            when(msg.what) {
                4096 -> {
                    clickDelete()
                    what = 4096
                    delay = 100L
                }
                256 -> {
                    clickDelete()
                    what = 256
                    delay = 200L
                }
                else -> {
                    return
                }
            }
            sendEmptyMessageDelayed(what, delay)
        }
    }

    /**
     * Reports whether a window rectangle overlaps the menu layout shrunk by 22 dp on the left and
     * right and 25 dp on the top and bottom.
     */
    val touchHelper = object : BoundsCheck {
        private val location = IntArray(2)
        private val insetX = CommonUtils.dpToPx(22f)
        private val insetY = CommonUtils.dpToPx(25f)

        // At density 1, a menu at 0,1000 sized 400 by 200 gives the area 22,1025 to 378,1175. The
        // location array is reused on each call.
        override fun accepts(inWindowRect: Rect): Boolean {
            val targetView = binding.menuLayout
            targetView.getLocationInWindow(location)
            return inWindowRect.intersects(
                (location[0] + insetX),
                (location[1] + insetY),
                (location[0] + targetView.width - insetX),
                (location[1] + targetView.height - insetY)
            )
        }
    }

    val adapter = RebuildRalmeVelAdapter(this, touchHelper).apply {
        // A time change in a row makes the adapter presenter show that row's range at the given
        // scroll offsets.
        holderListener = object : RebuildUtteranceHolder.TimeChangeListener {
            override fun onTimeChanged(rowIndex: Int, scrollLeft: Int, scrollTop: Int) {
                adapterPresenter.showRange(rowIndex, scrollLeft, scrollTop, false)
            }
        }
        itemCheckedListener = object : RebuildUtteranceHolder.ItemClickListener {
            override fun onItemClick(utterance: IUtterance, index: Int) {
                // In word mode the click first switches to row mode and treats the row as
                // unchecked.
                var hasPause = utterance.isChecked()
                if (adapterPresenter.getMode() == RalmeVelMode.WORD) {
                    adapterPresenter.setMode(RalmeVelMode.ROW, false)
                    hasPause = false
                }
                // Row mode activates and selects the clicked row. Multi mode deselects a checked
                // row, or activates and selects an unchecked one. Other modes do nothing.
                when (adapterPresenter.getMode()) {
                    RalmeVelMode.ROW -> {
                        adapterPresenter.applySelectAction(
                            index,
                            RalmeVelSelectAction.ACTIVE,
                            false,
                            false
                        )
                        adapterPresenter.selectPosition(index, RalmeVelSelectAction.ACTIVE, true)
                    }
                    RalmeVelMode.MULTI -> {
                        if (hasPause) {
                            adapterPresenter.applySelectAction(index, RalmeVelSelectAction.NEGATIVE, false, false)
                            return
                        }
                        adapterPresenter.applySelectAction(index, RalmeVelSelectAction.ACTIVE, false, false)
                        adapterPresenter.selectPosition(index, RalmeVelSelectAction.ACTIVE, true)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    val clipListener = ClipListener()

    /** Java starts the screen through RalmeVelActivity.ActivityLauncher (SelectionPresenter). */
    companion object ActivityLauncher {
        const val INITIAL_INDEX = 0

        // Puts the picks under ALBUMS and the purpose under PURPOSE but no DRAFT, so onCreate
        // builds the record from the album picks.
        fun start(
            activity: BaseActivity,
            items: List<AlbumResult>,
            purpose: MaterialWarehouseActivity.PURPOSE_ENUM?
        ) {
            val intent = Intent()
                .also {
                    intent ->
                    val extras = bundleOf().apply {
                        putSerializable("ALBUMS", items as Serializable)
                        putSerializable("PURPOSE", purpose)
                    }
                    intent.putExtras(extras)
                    intent.setClass(activity.applicationContext, RalmeVelActivity::class.java)
                }
            activity.startActivity(intent)
        }
    }
}
