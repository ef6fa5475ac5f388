/*
 * Runs a template export as a chain of asynchronous stages: recognition of the record's
 * RecognizeTrack clips, compiling the main video from a timeline on an auxiliary streaming
 * context, gray-scale video export for those clips, MKN generation through the remote export
 * manager, and finally saving a draft and loading share data. Each stage is started from the
 * callback of the stage before it, so exportTemplate must be called first and the recognizer,
 * streaming context, gray-scale helper and remote listener drive the rest. Progress goes to one
 * 0–100 scale in bands: 0–80 recognition and compiling, 80–90 gray-scale, 90–99 MKN, 99–100
 * saving. The ON_DESTROY observer sets destroyed and releases the context, and several later
 * callbacks check that flag.
 */
package com.eltator.vanilla.template.business

import android.graphics.Point
import android.media.MediaScannerConnection
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.core.VideoUtils
import template.export.ExportListener
import template.export.ExportCallbackImpl as RemoteBuildCallback
import app.template.draft.TemplateSaveListener
import app.template.draft.TemplateShareService
import app.template.edit.ClipExporter
import app.template.edit.TemplateExporter
import app.template.mkn.VideoExporter
import app.template.replace.listener.RecordTrackProvider
import app.template.clip.factory.AudioClipBuilder
import app.template.clip.factory.CaptionClipConverter
import app.template.clip.factory.RecordTemplateConfigurer
import app.template.clip.factory.StickerClipBuilder
import app.template.clip.factory.TrackTypeConverter
import app.template.clip.factory.VideoClipConverter
import app.template.clip.factory.VideoFxResolver
import app.video.util.showDraftSaveError
import recognize.mask.RecognizeTrack
import app.log.AppLog
import app.video.effect.TimelineState
import app.video.timeline.build.TimelineBuilder
import com.google.gson.GsonBuilder
import com.meicam.sdk.NvsRational
import com.meicam.sdk.NvsStreamingContext
import com.meicam.sdk.NvsTimeline
import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.library.video.core.export.ExportSetting
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.net.model.template.TemplateFileInfo
import com.eltator.vanilla.net.model.template.TemplateShareModel
import com.eltator.vanilla.template.TemplateRemoteExportManager
import com.eltator.vanilla.template.business.model.GrayScaleVideoExportResult
import com.eltator.vanilla.template.business.model.MKNPackageInfo
import com.eltator.vanilla.template.business.model.RecordBuilderRequest
import com.eltator.vanilla.template.business.model.TemplateDraft
import com.eltator.vanilla.template.business.model.TemplateProtocol
import com.eltator.vanilla.template.draft.TemplateDraftManager
import com.eltator.vanilla.template.mkn.MKNTemplate
import com.eltator.vanilla.template.pop.TemplateSharePresenter
import com.eltator.vanilla.template.util.GroupedGrayScaleVideoExportHelper
import java.io.File
import java.lang.ref.WeakReference
import java.util.Hashtable
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt

/**
 * 1.处理识别抠像
 * 2.处理主视频导出
 * 3.人像抠像灰度视频导出
 * 4.生成MKN模板
 */
open class ExportTemplatePresenter(
    @JvmField protected var listener: TemplateExporter.ExportUiCallback?,
    private val lifecycleOwner: LifecycleOwner?,
    timestamp: Long?
) : TemplateExporter, LifecycleObserver,
    NvsStreamingContext.CompileCallback, ClipExporter.ExportProgressCallback, CoroutineScope {

    /**
     * Main-thread scope that backs coroutineContext, so launch in onCompileFinished resumes on the
     * main thread after its IO check.
     */
    private val coroutineScope = MainScope()

    /**
     * Random per-instance key under which remoteExportListener is registered with the remote
     * export manager, and which progress events are matched against.
     */
    private val tag = UUID.randomUUID().toString()

    /**
     * Starts at 100 so that updateProgress counts only compile progress until the recognizer
     * reports its first progress.
     */
    @JvmField protected var recognizeProgress = 100.0f //识别进度
    @JvmField protected var compileProgress = 0f //主视频导出进度
    /**
     * Maps each recognized clip id to its gray-scale video path; several ids can point to the same
     * file when one result covers many clips.
     */
    private val grayScaleVideoMap = mutableMapOf<String, String>()

    @JvmField protected var streamingContext: NvsStreamingContext? =
        NvsStreamingContext.getInstance().createAuxiliaryStreamingContext(4)

    //模板灰度导出
    private val grayScaleExportHelper: VideoExporter = GroupedGrayScaleVideoExportHelper(lifecycleOwner)

    //识别
    private var recognizePresenter: ClipExporter? =
        DynamicRecognizePresenter(lifecycleOwner, this)

    //mkn远端生成
    private val remoteExportManager = TemplateRemoteExportManager(lifecycleOwner)

    //MKN远端生成监听器，监听保存草稿
    private val remoteExportListener = object : ExportListener {
        // Progress from other presenters' exports arrives through the same manager, so only events
        // carrying this instance's tag are forwarded.
        override fun onProgress(tag: String, progress: Float) {
            if (tag != this@ExportTemplatePresenter.tag) return
            AppLog.debug(TAG, "MKN导出进度" + progress)
            // Maps MKN progress 0–100 into the 90–99 band: 50 gives 50 × 0.09 + 90 = 94.5.
            listener?.onProgress(progress * 0.09f + 90f)
        }

        override fun onStart() {

        }

        override fun onError(errorMsg: String?) {
            AppLog.debug(TAG, "MKN导出失败！$errorMsg")
            listener?.dismissProgress()
        }

        // Builds a record request from the generated template, saves it as a draft, then loads
        // share data; the request is null when template is null, and buildRecord is still called
        // with it.
        override fun onSuccess(template: MKNTemplate?, mknPackageInfo: MKNPackageInfo) {
            AppLog.debug(TAG, "MKN导出完成！")
            val buildRequest = template?.let {
                RecordBuilderRequest(
                    templateProtocol,
                    listener?.captureCover(),
                    duration,
                    mknTemplate = it,
                    mknPackageInfo = mknPackageInfo
                )
            }
            // Marks the end of the MKN band before draft saving reports its own progress above 99.
            listener?.onProgress(99F)

            //直接保存草稿
            var saveFinish = false
            // With no lifecycle owner draftManager is null, so nothing is saved and progress stays
            // at 99.
            draftManager?.buildRecord(
                buildRequest, true, record,
                object : TemplateSaveListener {
                    override fun onProgress(mknPath: String?, process: Float) {
                        // Save progress is mapped above 99: 10 gives 99.1. It stops once sharing
                        // has succeeded, so progress never drops back after 100.
                        if (!saveFinish) listener?.onProgress(process * 0.01f + 99f)
                    }

                    override fun onError(throwable: Throwable) {
                        showDraftSaveError(throwable)
                        listener?.dismissProgress()
                    }

                    // The share presenter is created once and reused; the cast requires the
                    // callback's context to be an AppCompatActivity.
                    override fun onSuccess(templateDraft: TemplateDraft) {
                        if (sharePresenter == null) {
                            sharePresenter = TemplateSharePresenter(
                                listener?.context as AppCompatActivity,
                                lifecycleOwner
                            )
                        }
                        sharePresenter?.loadShareData(
                            mknPackageInfo.packageName,
                            templateDraft.draft?.id,
                            null,
                            false,
                            object : TemplateSharePresenter.LoadShareDataListener {
                                override fun onSuccess(
                                    shareModel: BaseObjModel<TemplateShareModel>?,
                                    fileInfo: TemplateFileInfo?
                                ) {
                                    // Share success is the last step of the whole export: the UI
                                    // gets the draft and share data, progress reaches 100, and the
                                    // flag stops later save progress from being shown.
                                    listener?.onShareSuccess(templateDraft, shareModel, fileInfo)
                                    listener?.onProgress(100F)
                                    saveFinish = true
                                }

                                override fun onFailure(throwable: Throwable) {
                                    listener?.dismissProgress()
                                }
                            }
                        )
                    }
                }
            )

            // serializeNulls keeps null fields in the logged JSON, so the debug log shows the
            // template's full shape.
            val gson = GsonBuilder().serializeNulls().create()
            val jsonString = gson.toJson(template)
            AppLog.debug(TAG, "Mkn-result:$jsonString")
        }
    }

    /**
     * Only available when a lifecycle owner is given, because TemplateDraftManager is built from
     * it.
     */
    private var draftManager: TemplateShareService? =
        if (lifecycleOwner != null) TemplateDraftManager(lifecycleOwner) else null

    private var duration = 0L

    private var recognizeClips: List<RecognizeTrack>? = null

    /**
     * Set by exportTemplate before recognition starts; onExportFinish reads it, so that method
     * must not run before an export has begun.
     */
    private lateinit var mExportSetting: ExportSetting //导出配置

    private var timeline: NvsTimeline? = null //主轴
    @JvmField protected var record: Record? = null // 数据源
    private var templateProtocol: TemplateProtocol? = null
    private var videoWidth = 0 // 模板本身的宽
    private var videoHeight = 0 // 模板本身的高
    @JvmField protected var outputFile: File? = null // 输出的视频
    /**
     * Set when recognition starts and cleared after onExportFinish has handled it, so a repeated
     * finish callback does nothing.
     */
    private var exportRunning = false // 当前是否正在生成模板
    @JvmField protected var destroyed = false // 当前是否已经被销毁

    private var sharePresenter: TemplateSharePresenter? = null

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Watches the owner's lifecycle for ON_DESTROY, and registers the remote listener under this
     * instance's tag; the manager keeps only a weak reference to it.
     */
    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
        remoteExportManager.references[tag] = WeakReference<ExportListener>(remoteExportListener)
    }

    /**
     * Does nothing for a null record; otherwise it stores the settings and the template size,
     * builds the export timeline, sets this object as compile callback and starts recognition over
     * the full timeline length.
     */
    override fun exportTemplate(
        record: Record?, templateProtocol: TemplateProtocol?,
        exportSetting: ExportSetting
    ) {
        if (record == null) return
        this.mExportSetting = exportSetting
        val size = record.readSize()
        this.videoWidth = size[0]
        this.videoHeight = size[1]

        timeline = TimelineBuilder.buildTimeline(
            "EXPORT_TEMPLATE", listener?.context,
            TimelineState(), streamingContext, record, RecordTrackProvider(record)
        )

        // The timeline length (0 when no timeline was built) is used for the recognition range,
        // gray-scale export and the MKN build request.
        duration = timeline?.duration ?: 0L
        streamingContext?.setCompileCallback(this)
        recognizeClips = record.clips.filterIsInstance<RecognizeTrack>()

        //开始纯识别
        this.record = record
        this.templateProtocol = templateProtocol
        exportRunning = true
        AppLog.debug(TAG, "开始识别")
        // Only RecognizeTrack clips go to the recognizer; its progress and finish callbacks lead
        // to onExportProgress and onExportFinish.
        recognizeClips?.let { recognizePresenter?.export(it, 0L, duration, true) }

    }

    /**
     * Needed for the recognizer callback interface; the start of recognition needs no action here.
     */
    override fun onExportStart(recognizes: List<RecognizeTrack>) {

    }

    /**
     * Averages compile and recognition progress while recognition is running, then scales into the
     * 0–80 band: compile 40 and recognition 60 give (40 + 60) / 2 × 0.8 = 40.
     */
    protected open fun updateProgress() {
        val finalProgress =
            (if (recognizeProgress < 100)
                (compileProgress + recognizeProgress) / 2
            else compileProgress)
        listener?.onProgress(finalProgress * 0.8F)
    }

    /**
     * Starts compiling the main video once recognition is done; if destroyed, or an output file
     * already exists, it goes straight to onCompileFinished instead.
     */
    override fun onExportFinish() {
        AppLog.debug(TAG, "识别完成！")
        if (!exportRunning) return

        if (!destroyed && (outputFile == null || !outputFile!!.exists())) {
            if (outputFile == null || !outputFile!!.exists()) {
                streamingContext?.apply {
                    // The configured height is used as the short side of the output; the other
                    // side keeps the template's aspect ratio.
                    val height = this@ExportTemplatePresenter.mExportSetting.height

                    val ratio = (videoWidth * 1.0f) / videoHeight

                    val point = Point()
                    // Landscape or square: 1920×1080 with height 720 gives 1920 × 720 / 1080 =
                    // 1280, so point is (1280, 720).
                    if (ratio >= 1f) {
                        point.set(((videoWidth * 1f * height) / videoHeight).toInt(), height)
                    } else {
                        // Portrait: 1080×1920 with height 720 gives 1920 / (1080 / 720) = 1280, so
                        // point is (720, 1280) and the compile height becomes 1280.
                        point.set(
                            height,
                            ((videoHeight * 1f) / (videoWidth * 1f / height)).roundToInt()
                        )
                    }

                    val configurations =
                        Hashtable<String, Any>()
                    configurations["fps"] = NvsRational(
                        this@ExportTemplatePresenter.mExportSetting.fps, 1
                    )


                    setCompileConfigurations(null)
                    setCustomCompileVideoHeight(point.y)
                    // Must run before compileTimeline, which reads outputFile's path for the
                    // target.
                    generateOutputFile()
                    val scale = this@ExportTemplatePresenter.mExportSetting.mbpsScale
                    setCompileConfigurations(configurations)
                    setCompileVideoBitrateMultiplier(scale)

                    AppLog.debug(TAG, "开始导出主视频！")
                    timeline?.let {
                        compileTimeline(
                            it,
                            0, it.duration, outputFile?.absolutePath,
                            256,
                            2,
                            0
                        )
                    }

                }
            } else {
                onCompileFinished(timeline)
            }
        } else {
            onCompileFinished(timeline)
        }
        // Cleared right after compiling is started, so the compile callbacks run with
        // exportRunning already false.
        exportRunning = false
    }


    /**
     * Progress is an int percentage from the streaming context, stored as the compile share of
     * updateProgress.
     */
    override fun onCompileProgress(timeline: NvsTimeline?, progress: Int) {
        AppLog.debug(TAG, "导出主视频进度$progress")
        compileProgress = progress.toFloat()
        updateProgress()
    }

    /**
     * Only the progress UI is closed; no stage after this one is started.
     */
    override fun onCompileFailed(timeline: NvsTimeline?) {
        listener?.dismissProgress()
    }

    /**
     * Names the main video with a random UUID under the material files folder, so each export gets
     * a new .mp4; subclasses may override it.
     */
    protected open fun generateOutputFile() {
        val fileName = UUID.randomUUID().toString()
        val files = FileUtils.getFilesDir(FileUtils.FILE.MATERIAL)
        outputFile = File(files, "$fileName.mp4")
    }

    /**
     * Removes the compiled timeline from the context and media-scans the output file; its absolute
     * path is later passed to the MKN build callback as thumbPath.
     */
    override fun onCompileFinished(timeline: NvsTimeline?) {
        if (destroyed) return
        streamingContext?.removeTimeline(timeline)
        val thumbPath = outputFile?.let {
            MediaScannerConnection.scanFile(VideoUtils.appContext, arrayOf(it.path), null, null)
            it.absolutePath
        }
        val exportCallback = object : VideoExporter.ExportCallback {

            override fun onProgress(progress: Float) {
                AppLog.debug(TAG, "导出灰度视频进度" + progress)
                // Maps gray-scale progress 0–100 into the 80–90 band: 40 gives 80 + 4 = 84.
                listener?.onProgress(80 + progress * 0.1f)
            }

            override fun onSuccess(grayScaleVideoExportResult: GrayScaleVideoExportResult) {
                grayScaleVideoExportResult.outputFilePath.apply {
                    for (idx in grayScaleVideoExportResult.clipIds) {
                        grayScaleVideoMap[idx] = this
                    }
                }
            }

            // Starts MKN generation; a missing protocol or record sends an empty error to every
            // registered listener, including this one, which closes the progress UI.
            override fun onAllFinished() {
                if (!destroyed) {
                    AppLog.debug(TAG, "导出灰度视频完成!")
                    AppLog.debug(TAG, "开始生成MKN!")
                    val record = record
                    val templateProtocol = templateProtocol
                    when {
                        templateProtocol == null ->
                            remoteExportManager.references.values.forEach { it.get()?.onError("") }
                        record == null ->
                            remoteExportManager.references.values.forEach { it.get()?.onError("") }
                        else -> {
                            remoteExportManager.references.values.forEach { it.get()?.onStart() }
                            val mknExporter = remoteExportManager.mknExporter
                            val records = listOf(record)
                            val callback = RemoteBuildCallback(remoteExportManager, thumbPath, templateProtocol)
                            val builder = mknExporter.builder
                            @Suppress("UNCHECKED_CAST")
                            builder.records = records.map { it.copy() } as MutableList<Record>
                            builder.grayScaleVideoMap = grayScaleVideoMap // 所有抠像视频
                            // Cancels the builder's current job before it is set up again with new
                            // adapters, callback and outputs.
                            builder.job.cancel(null)
                            builder.videoClipAdapter = VideoClipConverter()
                            builder.audioClipAdapter = AudioClipBuilder()
                            builder.stickerClipAdapter = StickerClipBuilder()
                            builder.textClipAdapter = CaptionClipConverter()
                            builder.initAdapter = RecordTemplateConfigurer()
                            builder.trackInitAdapter = TrackTypeConverter()
                            builder.videoFxAdapter = VideoFxResolver()
                            builder.callback = callback
                            builder.outputs.clear()
                            builder.create()
                        }
                    }
                }

            }

            override fun onFailure(result: GrayScaleVideoExportResult) {
                listener?.dismissProgress()
            }
        }
        AppLog.debug(TAG, "开始导出灰度视频！")
        launch {
            // 灰度视频已全部导出且文件都存在时，直接复用
            var grayScaleExportFinish = false
            withContext(Dispatchers.IO) {
                // Reuse needs one map entry per recognized clip and every file present: 3 clips
                // with 3 existing files skip the helper; a null clip list never matches.
                grayScaleExportFinish = grayScaleVideoMap.size == recognizeClips?.size &&
                        grayScaleVideoMap.all { File(it.value).exists() }
            }
            if (grayScaleExportFinish) {
                // Reports the band as full (90) before going on to MKN, the same as a finished
                // export would.
                exportCallback.onProgress(100f)
                exportCallback.onAllFinished()
            } else {
                grayScaleExportHelper.export(
                    streamingContext, recognizeClips, duration, exportCallback
                )
            }
        }
    }

    private fun updateRecognizeProgress() {
        AppLog.debug(TAG, "识别抠像进度" + recognizeProgress)
        updateProgress()
    }

    /**
     * Recognizer progress is a fraction, stored as a percentage: 0.25 becomes 25.
     */
    override fun onExportProgress(clips: List<RecognizeTrack>?, progress: Float) {
        recognizeProgress = progress * 100
        updateRecognizeProgress()
    }

    /**
     * Sets destroyed first so callbacks that arrive later see it, then frees the auxiliary
     * streaming context and drops the record and the gray-scale results.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroyed() {
        destroyed = true
        // The timeline is removed if one was built; the auxiliary context is stopped and
        // destroyed either way.
        timeline?.let {
            streamingContext?.removeTimeline(it)
        }
        streamingContext?.stop()
        NvsStreamingContext.getInstance().destoryAuxiliaryStreamingContext(streamingContext)
        streamingContext = null
        timeline = null
        grayScaleVideoMap.clear()
        recognizePresenter = null
        record = null
    }

    companion object {
        /**
         * Log tag used for every debug message in this presenter.
         */
        private const val TAG = "ExportTemplatePresenter"
    }
}
