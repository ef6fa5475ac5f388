/*
 * Sets up a preview screen for adjusting a 3D tracking item. It shows a single master clip on its
 * own texture view and seek view, and locks the seek view so the timeline can be scrolled but not
 * edited. setupRootView finds the views and connects the presenter, a SyncFacade and the OpManager
 * to this fragment. onViewCreated inserts the master, builds its base matrix, attaches one
 * MasterTrack and records it as the initial state, then runs the blocks queued by runWhenReady.
 * Record state moves through init, write and read, which pass it to the presenter and texture
 * view; read also rebinds the tracking items by id.
 */
package com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview

import android.app.Activity
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.library.video.bean.clip.ISelectable
import com.eltator.library.video.bean.clip.Master
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.library.video.bean.track.MasterTrack
import com.eltator.library.video.bean.track.Track
import com.eltator.library.video.core.BaseNvsLiveWindow
import com.eltator.library.video.core.VideoTextureView
import com.eltator.library.video.widget.seek.VideoSeekView
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.status.MaskCaptionView
import com.eltator.vanilla.activity.video.menu.layer.work.NewWorkGroupFragment
import com.eltator.vanilla.activity.video.op.IOpWriter
import com.eltator.vanilla.activity.video.op.OpManager
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.activity.video.widget.touch.Touch2DContainer
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer
import adjust.preview.listeners.AbsPreviewNextClickListener
import adjust.preview.listeners.AbsPreviewPrevClickListener
import adjust.preview.listeners.NoOpTouchCallback
import adjust.preview.listeners.OpChangeListener
import app.video.util.VideoUtils
import app.sync.SyncFacade
import app.video.effect.TimelineEditor
import app.video.keyframe.adjust.SeekEditorPresenter as PresenterManager
import app.video.keyframe.adjust.TimelineController as ToucherManager
import editor.timeline.clip.ScrollListener
import app.media.library.video.touch.Touchable
import g.p.k.i.videoedit.CoreSyncWrapper
import g.p.k.i.videoedit.VideoOpInfoProvider
import app.video.editor.timeline.TimelineController

abstract class AbsTrackingPreviewFragment : NewWorkGroupFragment<BaseNvsLiveWindow>(), IOpWriter {

    companion object {
        @JvmField
        val initialIndex = 0
    }

    /**
     * Casts selectVideo directly, so it throws ClassCastException when the selected video is not a
     * Master.
     */
    open val master get() = selectVideo as Master

    /**
     * The master of the work timeline, made once when the view is created; the attach preview
     * builds its own from the tracking input.
     */
    open fun createAttachMaster(): Master = master

    /**
     * Needs the window to be a TrackingAdjustTextureView. It loads the selected video's attachItem
     * as the main clips, sets a light gray background of 0.94 per channel, then hands the view to
     * the subclass hook.
     */
    override fun setupTextureView(activity: Activity, window: BaseNvsLiveWindow) {
        val view = window as TrackingAdjustTextureView
        val video = this.selectVideo

        view.attach()
        view.initMainClipsTimeline(video.attachItem)
        view.setBackgroundColor(0.94f, 0.94f, 0.94f)
        setupTextureView(view)
    }

    abstract fun setupTextureView(textureView: VideoTextureView)

    /**
     * Locks select, drag, trim and scale on the presenter, and turns off the drawer's highlight,
     * drag and snap and the paster tool's touch. After this the seek view only scrolls the
     * timeline.
     */
    override fun setupSeekView(activity: Activity, seekView: VideoSeekView) {
        seekView.drawer.isPlaying = false
        val presenterManager = seekView.presenter as PresenterManager
        presenterManager.setSelectLocked(true)
        presenterManager.setDragLocked(true)
        presenterManager.setTrimLocked(true)
        presenterManager.setScaleLocked(true)
        seekView.drawer.setVisibility(false)
        seekView.drawer.setHighlighted(false)
        seekView.drawer.setDragEnabled(false)
        val presenter = seekView.toucher as ToucherManager

        presenter.pasterTool.setTouchEnabled(false)

        seekView.drawer.setSnapEnabled(false)

        seekView.drawer.refreshTimeline()
        // Runs once: the listener removes itself before calling onSeekViewReady, so the hook fires
        // after the first layout. Returning false cancels that one draw pass.
        seekView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val index = initialIndex
                mSeekView.viewTreeObserver.removeOnPreDrawListener(this)

                onSeekViewReady()

                return false
            }
        })

        // Sends each scrolled timestamp to the 3D tracking touch view. mTrackingTouchView is
        // lateinit and is set in setupRootView, so a scroll before that throws.
        seekView.addOnScrollListener(object : ScrollListener {
            override fun onScroll(timestamp: Long, extra: Long) {
                mTrackingTouchView.setTimelineTimestamp(timestamp)
            }
        })

        presenterManager.setScaleLocked(true)
        seekView.drawer.setTrackLocked(false)

        // The subclass hook runs after all the locks are set, so it can change any of them.
        setupSeekView(seekView)
    }

    open fun onSeekViewReady() {

    }

    abstract fun setupSeekView(seekView: VideoSeekView)

    lateinit var mTrackingTouchView: Tracking3DTouchContainer

    /**
     * Created on the first bindTrackingItem call and kept afterwards. While it is null, read skips
     * the rebinding step.
     */
    private var matrixProvider: Tracking3DTouchContainer.TrackingMatrixProviderImpl? = null

    lateinit var mTouchContainer2d: Touch2DContainer

    lateinit var maskCaptionView: MaskCaptionView

    /**
     * Reuses the existing provider, or creates one and registers it on the touch view only once.
     * Either argument may be null. The provider's view is invalidated so the overlay redraws with
     * the new pair.
     */
    fun bindTrackingItem(trackingItem: ITrackingItem?, tracking3DItem: AbsTracking3DItem?) {
        val provider = matrixProvider ?: Tracking3DTouchContainer.TrackingMatrixProviderImpl(mTrackingTouchView).also { mTrackingTouchView.setMatrixProvider(it) }
        matrixProvider = provider

        provider.trackee = trackingItem
        provider.tracker = tracking3DItem
        provider.view?.invalidate()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        attachRootContainer(container)

        // Subclasses may return a different master. It becomes the only clip in the seek view and
        // the only clip of the attached track.
        val master = createAttachMaster()
        val clips = listOf(master)

        val clipsHolder = presenterManager.clipManager.masterManager
        clipsHolder.insertClips(clips, null)
        val pair = Pair(clips, null)

        presenterManager.seekView.invalidate()
        // The Pair only carries the inserted list, so this selects the same master that was
        // inserted.
        presenterManager.selectClip(pair.first[0])

        val attachItem = master.attachItem
        val videoOp = textureView as TimelineEditor
        // Fits the attach item into the current video size, using the original video size and a
        // scale of 1f. The editable matrix then starts from this base.
        master.baseMatrix = VideoUtils.buildMatrixFromSize(attachItem,
                videoOp.videoWidth,
                videoOp.videoHeight,
                videoOp.originVideoWidth,
                videoOp.originVideoHeight,
                1f)
        master.matrix = ClipMatrix(master.baseMatrix)

        val tracks = ArrayList<MasterTrack>()
        // One MasterTrack that holds only the master. It is attached to the texture view with a
        // CoreSyncWrapper around the seek presenter.
        tracks.add(MasterTrack().also { it.addClip(master) })
        (textureView as TrackingAdjustTextureView).attachMainClips(tracks as MutableList<Track<*>>, CoreSyncWrapper(mSeekView.presenter))

        // Uses this single track as the opManager's starting record, which the prev and next
        // buttons later move away from.
        opManager.initRecord(tracks[0])

        // The 2D container is sized to the video but ignores touches, and its clip callback does
        // nothing.
        mTouchContainer2d.setTouchable(false)
        mTouchContainer2d.setVideoMatrix((textureView as TrackingAdjustTextureView).videoWidth, (textureView as TrackingAdjustTextureView).videoHeight)
        mTouchContainer2d.setOnTouchClipListener(NoOpTouchCallback(this))

        onPreviewReady()

        // Runs the queued blocks in the order they were added. Setting the list to null then makes
        // later runWhenReady calls run at once.
        pendingBlocks?.forEach { it.invoke() }
        pendingBlocks = null
    }

    abstract fun onPreviewReady()

    abstract fun attachRootContainer(container: ViewGroup)

    // Blocks queued until the view is created; null once they have run
    private var pendingBlocks: MutableList<() -> Unit>? = mutableListOf()

    /**
     * Until onViewCreated has finished, the block is only queued. After that it runs synchronously
     * on the caller's thread.
     */
    fun runWhenReady(block: () -> Unit) {
        if (pendingBlocks == null) {
            block()
        } else {
            pendingBlocks?.add(block)
        }
    }

    /**
     * Goes through runWhenReady, so notifySelect reaches the 2D container only after onViewCreated
     * has run.
     */
    fun setClipFrame(touchClip: Touchable?) {
        runWhenReady {
            mTouchContainer2d.notifySelect(touchClip)
        }
    }

    lateinit var prevRecordBtn: FrameLayout

    private lateinit var prevBtnImg: ImageView

    lateinit var nextRecordBtn: FrameLayout

    private lateinit var nextBtnImg: ImageView

    lateinit var videoContainer: FrameLayout

    /**
     * Sets the frame and its icon together, so both report the same enabled state.
     */
    fun setNextEnabled(enabled: Boolean) {
        nextRecordBtn.isEnabled = enabled
        nextBtnImg.isEnabled = enabled
    }

    fun setPrevEnabled(enabled: Boolean) {
        prevRecordBtn.isEnabled = enabled
        prevBtnImg.isEnabled = enabled
    }

    /**
     * Each lookup uses !!, so a missing id throws. It also assigns presenterManager, drawerManager
     * and syncManager, which onViewCreated and init, write and read use later.
     */
    override fun setupRootView(container: ViewGroup) {
        prevRecordBtn = mContentView.findViewById<FrameLayout>(R.id.tracking_flPrev)!!
        nextRecordBtn = mContentView.findViewById<FrameLayout>(R.id.tracking_flNext)!!
        prevBtnImg = mContentView.findViewById(R.id.tracking_ivPrev)!!
        nextBtnImg = mContentView.findViewById(R.id.tracking_ivNext)!!
        videoContainer = mContentView.findViewById(R.id.video_container)!!
        maskCaptionView = mContentView.findViewById(R.id.maskCaptionView)!!
        mTrackingTouchView = mContentView.findViewById(R.id.tracking_touch)!!
        mTouchContainer2d = mContentView.findViewById(R.id.touch_container_2d)!!

        mTrackingTouchView.setVideoSize((textureView as TrackingAdjustTextureView).videoWidth, (textureView as TrackingAdjustTextureView).videoHeight)

        prevRecordBtn.setOnClickListener(AbsPreviewPrevClickListener(this))
        nextRecordBtn.setOnClickListener(AbsPreviewNextClickListener(this))
        // Both record buttons start disabled. Their listeners receive this fragment, which exposes
        // setPrevEnabled and setNextEnabled.
        setPrevEnabled(false)
        setNextEnabled(false)

        val preview = textureView as TrackingAdjustTextureView
        val presenter = mSeekView.presenter as PresenterManager
        // Gives the seek presenter access to the preview through a VideoOpInfoProvider.
        presenter.videoInfoProvider = VideoOpInfoProvider(preview)

        presenterManager = presenter
        drawerManager = mSeekView.drawer
        syncManager = SyncFacade(presenterManager, drawerManager, preview, opManager)
        // Registers this fragment as the record writer, so the opManager calls init, write and
        // read here.
        opManager.attachOpWriter(this)
        opManager.addIOpListener(OpChangeListener(this))
        opManager.attachVideoOp(textureView as TimelineEditor)
        opManager.attachSyncManager(syncManager)

        if (instruction.timelineController.isReady) {
            instruction.timelineController.play()
        }

        instruction.stopPlayback()
    }

    /**
     * Like the other create methods, it looks the view up in mContentView, so createContentView
     * must have inflated the layout first.
     */
    override fun createTextureView(activity: Activity): BaseNvsLiveWindow {
        return mContentView.findViewById<TrackingAdjustTextureView>(R.id.tracking_texture)!!
    }

    override fun createContentView(inflater: LayoutInflater): ViewGroup {
        // Inflated with no parent, so the root gets no layout params from a container.
        return inflater.inflate(R.layout.fragment_new_tracking_edit, null) as ViewGroup
    }

    override fun createSeekView(activity: Activity): VideoSeekView {
        return mContentView.findViewById(R.id.tracking_vsv)!!
    }

    override fun createContainer(): ViewGroup {
        return mContentView.findViewById(R.id.tracking_root_area)!!
    }

    override fun createPlayViews(activity: Activity): kotlin.Pair<View, ImageView> {
        val view = mContentView.findViewById<View>(R.id.videoPlayContainer)!!
        val img = mContentView.findViewById<ImageView>(R.id.playImg)!!
        return kotlin.Pair(view, img)
    }

    /**
     * Left empty, so play-state changes have no effect on this screen.
     */
    override fun setPlayableState(playable: Boolean) {

    }

    lateinit var presenterManager: PresenterManager

    val videoTextureView: TrackingAdjustTextureView
        get() = textureView as TrackingAdjustTextureView

    lateinit var drawerManager: TimelineController

    /**
     * Created together with the fragment, so it already exists when setupRootView connects to it.
     * onDestroyView releases it.
     */
    val opManager = OpManager(VideoUtils.appContext, false)

    lateinit var syncManager: SyncFacade

    override fun init(record: Record) {
        // Loads the presenter first, then the texture view, from the same record.
        presenterManager.initFromRecord(record)
        (textureView as TrackingAdjustTextureView).init(record)
    }

    override fun write(record: Record) {
        // Writes the presenter state and then the texture view state into the one record.
        presenterManager.writeToRecord(record)
        (textureView as TrackingAdjustTextureView).write(record)
    }

    /**
     * After restoring, the provider may still hold objects from before, so they are found again by
     * id. If either id is null, the provider is left as it was.
     */
    override fun read(copiedRecord: Record) {
        presenterManager.readFromRecord(copiedRecord)
        (textureView as TrackingAdjustTextureView).read(copiedRecord)

        val provider = matrixProvider
        if (provider != null) {
            val trackeeId = provider.trackee?.id
            if (trackeeId != null) {
                val trackerId = provider.tracker?.id
                if (trackerId != null) {
                    // The trackee comes from the presenter's clip manager, and the tracker from
                    // the trackee's tracking3DItems list.
                    val trackee: ITrackingItem? = presenterManager.clipManager
                            .findClipById(trackeeId) as ITrackingItem?
                    val tracker: AbsTracking3DItem? = trackee?.tracking3DItems
                            ?.find { it.id == trackerId }

                    if (trackee != null && tracker != null) {
                        provider.trackee = trackee
                        provider.tracker = tracker
                        provider.view?.invalidate()
                    } else {
                        // Example: the trackee is found but no tracker has trackerId, so both
                        // items are cleared instead of keeping one of them.
                        provider.setTrackingItems(null, null)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // After super, it tears down in this order: opManager, the seek presenter, the seek view
        // and the texture view.
        super.onDestroyView()

        opManager.onDestroy()
        mSeekView.presenter.release()
        mSeekView.onDestroy()
        (textureView as TrackingAdjustTextureView).destroy()
    }
}
