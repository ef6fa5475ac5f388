/*
 * Runs the export screen for an edited video and then hands off to a share screen. onCreate takes
 * the thumbnail, VideoOp, MaskPresenter and TimelineEditor that the caller left in the companion
 * fields, clears those fields, and writes to a new UUID-named mp4 in the DCIM directory. If the
 * intent says rendering is already complete, compiling starts at once. Otherwise ScaleHolder
 * events arriving on EventBus report render progress until the scale reaches 1, and then compiling
 * starts. Render and compile progress both pass through dispatchProgress. onExportSuccess swaps in
 * ShareFragment, and a wake lock is held between onResume and onPause.
 */
package com.eltator.vanilla.activity.export

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import app.clipboard.MiscUtils.acquireWakeLock
import app.video.editor.timeline.TimelineEditor
import app.video.op.VideoOp
import app.editor.clip.cleanup.ExportCompileListener
import app.track.impl.TrackerHub
import app.export.ui.ExportEventListener
import app.export.ui.ExportGenerateSecondClickListener
import app.export.ui.ExportGenerateThirdClickListener
import app.export.ui.ExportScanListener
import app.export.ui.NvsExportSession
import app.export.ui.ThumbnailProvider
import g.p.k.i.videoedit.ScaleHolder
import app.video.util.reportExportCancel
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.core.export.ExportSetting
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter
import com.eltator.vanilla.base.activity.BaseActivity
import java.io.File
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Callbacks from the generate fragment, the compile listener and the share fragment all come back
 * to this activity, which keeps the shared progress state.
 */
class ExportActivity : BaseActivity(), ExportGenerateFragment.Callback, ExportCompileListener.ExportCallback, ThumbnailProvider, ExportEventListener {
    private var thumbnailBitmap: Bitmap? = null

    private lateinit var videoOp: VideoOp
    private lateinit var maskPresenter: MaskPresenter
    private lateinit var presenterManager: TimelineEditor
    private lateinit var outPutFileName: String
    private lateinit var outputFile: File
    private lateinit var exportVideoManager: NvsExportSession
    private var shareFragment: ShareFragment? = null
    private lateinit var generateFragment: ExportGenerateFragment

    private lateinit var exportSetting: ExportSetting

    /**
     * Compile progress as a fraction from 0 to 1, taken from onExportProgress.
     */
    private var currentProgress = 0f

    private lateinit var wakeLock: PowerManager.WakeLock

    /**
     * Render progress as a fraction from 0 to 1, taken from ScaleHolder events.
     */
    private var renderProgress = 0f
    /**
     * Render fraction already reached when the screen opened; 1 means there is no render phase.
     */
    private var startProgress = 1f
    /**
     * Highest percent shown so far; dispatchProgress drops any value at or below it.
     */
    private var lastPercent = -1f

    /**
     * Hand-off slots that the launching code fills before starting this activity; onCreate copies
     * them and sets them back to null.
     */
    companion object {
        var pendingThumbnail: Bitmap? = null
        var pendingVideoOp: VideoOp? = null
        var startTime: Long = 0
        var pendingMaskPresenter: MaskPresenter? = null
        var pendingPresenterManager: TimelineEditor? = null
    }

    /**
     * Switches the generate fragment from its processing group to its failed group. It binds the
     * title and cover views only on the first failure, so their listeners are attached once.
     */
    override fun onExportFailed(videoPath: String, e: Exception?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as ExportGenerateFragment
        fragment.view?.findViewById<Group>(R.id.group_export_processing)?.visibility = View.GONE
        fragment.view?.findViewById<Group>(R.id.group_export_failed)?.visibility = View.VISIBLE
        if (fragment.titleText == null) {
            fragment.titleText = fragment.view?.findViewById(R.id.export_start_title)!!
            val drawable = ResourcesCompat.getDrawable(fragment.resources, R.drawable.ic_export_failed, fragment.requireContext().theme)
            // The bounds lift the icon by its own height, and the negative padding of the same
            // size keeps the text from being pushed down by it.
            drawable?.setBounds(0, -drawable.minimumHeight, drawable.minimumWidth, 0)
            fragment.titleText?.setCompoundDrawables(null, drawable, null, null)
            fragment.titleText?.compoundDrawablePadding = -drawable!!.minimumHeight
            fragment.titleText?.setOnClickListener(ExportGenerateSecondClickListener(fragment))
        }
        if (fragment.coverImage == null) {
            fragment.coverImage = fragment.view?.findViewById(R.id.export_cover)!!
            fragment.coverImage?.setOnClickListener(ExportGenerateThirdClickListener(fragment))
            fragment.coverImage?.visibility = View.GONE
        }
        fragment.hintText!!.text = fragment.getString(R.string.Vanilla_export_generate_failed)
        // Resetting both values lets a later attempt show progress from zero again.
        currentProgress = 0f
        lastPercent = 0f
    }

    /**
     * Hands the output path and setting to the session before asking VideoOp to compile, because
     * onExportEnd later re-reads exportFilePath and exportSetting from the session.
     */
    private fun completeExportVideo() {
        val videoPath = outputFile.absolutePath
        exportVideoManager.startExport(videoPath)
        exportVideoManager.exportSetting = exportSetting
        exportVideoManager.videoOp.completeVideo(videoPath, exportSetting)
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.container)
        if (currentFragment is ExportGenerateFragment) {
            // The duration is divided by 1,000,000, so 15,000,000 becomes 15.0 in the report.
            reportExportCancel(
                videoOp.duration * 1.0f / 1_000_000,
                exportSetting.height.toString(),
                exportSetting.mbpsScale.toString(),
                exportSetting.fps.toString()
            )
        } else if (currentFragment is ShareFragment) {
            TrackerHub.instance.track("ExportPage_Back")
        }
        super.onBackPressed()
    }

    /**
     * If any of the four pending objects is missing, the activity finishes before inflating its
     * layout, so none of the lateinit fields are set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bitmap = pendingThumbnail
        val maskPresenterTmp = pendingMaskPresenter
        val t = pendingVideoOp
        val pm = pendingPresenterManager
        if (bitmap == null) {
            finish()
            return
        }
        if (maskPresenterTmp == null) {
            finish()
            return
        }
        if (t == null) {
            finish()
            return
        }
        if (pm == null) {
            finish()
            return
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        setContentView(R.layout.activity_export)
        window.navigationBarColor = resources.getColor(R.color.color_export_progress)
        // The default of 1f means that without this extra the render phase counts as finished.
        startProgress = intent.getFloatExtra("RENDER_PROGRESS", 1f)
        exportSetting = intent.getParcelableExtra("ARGS_EXPORT_SETTING")!!
        thumbnailBitmap = bitmap
        pendingThumbnail = null
        videoOp = t
        pendingVideoOp = null
        maskPresenter = maskPresenterTmp
        pendingMaskPresenter = null
        presenterManager = pm
        pendingPresenterManager = null
        EventBus.getDefault().register(this)
        exportVideoManager = NvsExportSession(videoOp, this)
        val fragment = ExportGenerateFragment()
        fragment.arguments = Bundle()
        fragment.listener = this
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss()
        val dir = FileUtils.getDcimVanillaDir()
        outPutFileName = UUID.randomUUID().toString()

        val fileName = "$outPutFileName.mp4"
        outputFile = File(dir, fileName)
        generateFragment = fragment
        // With nothing left to render, compiling starts now and renderProgress is pinned to 1.
        // Otherwise the segment range is set and compiling waits for onEvent.
        if (startProgress >= 1f) {
            completeExportVideo()
            renderProgress = 1f
        } else {
            maskPresenter.updateSegRange(
                presenterManager.recognizerClips,
                videoOp.currentPosition,
                videoOp.maxDuration
            )
        }

    }

    /**
     * Runs on the main thread. A scale of exactly 1 starts compiling and skips the progress
     * update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScaleHolder) {
        this.renderProgress = event.scale
        if (this.renderProgress == 1f) {
            completeExportVideo()
            return
        }
        dispatchProgress()
    }

    /**
     * Acts as a cancel: it stops compiling, releases the segmentation manager, closes the page and
     * reports the cancel.
     */
    override fun onExportStart(exportGenerateFragment: ExportGenerateFragment) {
        exportVideoManager.stopCompile()
        maskPresenter.segManager.release()
        currentProgress = 0f
        lastPercent = 0f
        finish()
        reportExportCancel(
            videoOp.duration * 1.0f / 1_000_000,
            exportSetting.height.toString(),
            exportSetting.mbpsScale.toString(),
            exportSetting.fps.toString()
        )
    }

    /**
     * Starts compiling again from the session's stored path and setting unless it is already
     * compiling, then marks it as compiling.
     */
    override fun onExportEnd(exportGenerateFragment: ExportGenerateFragment) {
        currentProgress = 0f
        lastPercent = 0f
        if (!exportVideoManager.compiling) {
            exportVideoManager.videoOp.completeVideo(exportVideoManager.exportFilePath, exportVideoManager.exportSetting)
            exportVideoManager.compiling = true
        }
    }

    /**
     * Returns RESULT_OK with an empty intent and leaves with a custom exit animation.
     */
    override fun onExportEvent() {
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
        overridePendingTransition(0, R.anim.export_page_into_camera)
    }

    override fun onExportCancelled(videoPath: String) {
        // A cancelled compile follows onExportStart, which already stopped it and closed this page.
    }

    /**
     * The engine reports whole percents, so 40 becomes 0.4.
     */
    override fun onExportProgress(videoPath: String, percent: Int) {
        currentProgress = percent / 100f
        dispatchProgress()
    }

    override fun getThumbnail(): Bitmap? {
        return thumbnailBitmap
    }

    /**
     * After rendering, compile progress maps straight to 0–100. Before that, render and compile
     * share the range left after startProgress. For example, with startProgress 0.5,
     * renderProgress 0.75 and no compile progress, the result is (0.75 − 0.5 + 0) × 100 / 1.5 ≈
     * 16.7. A value at or below lastPercent is never sent, so a later phase shows only once it
     * passes the highest value already shown.
     */
    private fun dispatchProgress() {
        val percent = if (renderProgress >= 1f) {
            currentProgress * 100
        } else {
            // 此之前展示渲染进度
            (renderProgress - startProgress + currentProgress) * 100 / (2f - startProgress)
        }
        if (percent <= lastPercent) return

        lastPercent = percent
        generateFragment.updateProgress(percent)
    }

    /**
     * Replaces the generate fragment with ShareFragment, moving the thumbnail across as a shared
     * element under its transitionName. It then asks the media scanner to index the file and logs
     * export statistics.
     */
    override fun onExportSuccess(videoPath: String) {
        val fragment = ShareFragment()
        val bundle = Bundle()
        bundle.putString("ARGS_OUTPUT_FILE", videoPath)
        bundle.putSerializable("EDITDURATION", exportSetting.editDuration)
        fragment.arguments = bundle
        shareFragment = fragment
        fragment.exportListener = this
        val transaction = supportFragmentManager.beginTransaction()
        transaction.addSharedElement(generateFragment.thumbnail!!, generateFragment.thumbnail!!.transitionName)
        transaction.replace(R.id.container, fragment)
        transaction.commitAllowingStateLoss()
        currentProgress = 1f
        lastPercent = 1f
        MediaScannerConnection.scanFile(applicationContext,
                arrayOf(outputFile.path), null, ExportScanListener.instance)

        // startTime is in milliseconds, so a 12,500 ms gap gives 12.5 seconds.
        val takeTime = ((System.currentTimeMillis() - startTime) / 1000f) //毫秒转换为秒
        val duration = videoOp.duration.toFloat() / 1_000_000
        val height = exportSetting.height.toString()
        val mbpsScale = exportSetting.mbpsScale.toString()
        val fps = exportSetting.fps.toString()
        TrackerHub.instance.trackValues(
            "Auto_Export_Done",
            hashMapOf(
                "Resolution" to height,
                "Bitrate" to mbpsScale,
                "FPS" to fps,
                "takeTime" to takeTime,
                "duration" to duration
            )
        )
        reportExportTrackInfo(presenterManager, videoOp, exportSetting)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only after ShareFragment exists, that is, after a successful
        // export.
        if (shareFragment != null) {
            shareFragment!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The guard is needed because onCreate can finish early, before the session is created.
        if (this::exportVideoManager.isInitialized) {
            exportVideoManager.clearCompileCallbacks()
        }
    }

    override fun onPause() {
        super.onPause()
        // wakeLock is assigned in onResume, which always runs before onPause.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // The lock is requested for at most 600,000 ms (10 minutes) and is acquired again on each
        // resume.
        wakeLock = acquireWakeLock(TAG, 10 * 60 * 1000L)
    }
}
