/*
 * Turns a finished template download into a ready record for the screen that owns this loader.
 * onDownloadStateChanged drives it. While downloading, it only reports progress. When the download
 * finishes, it takes the first Record. If the request asks for resources, it installs every asset
 * package the record's clips refer to, drops clips with no origin item, and compresses the video
 * clips. Each path then ends with onRecordReady and fetchPackage. mResourceManager must be
 * assigned before a download finishes and before convertClip runs, because both read it directly.
 */
package app.template.converter

import app.video.util.VideoUtils
import app.log.AppLog.infoAll
import app.template.mkn.TemplateResourceUtil
import app.videocheck.CompressRequest
import app.videocheck.VideoChecker
import com.eltator.library.video.bean.CombinationAnim
import com.eltator.library.video.bean.clip.Caption
import com.eltator.library.video.bean.clip.Sticker
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.VideoFxClip
import com.eltator.vanilla.R
import com.eltator.vanilla.activity.video.op.Record
import com.eltator.vanilla.template.business.model.RecordBuilderRequest
import com.eltator.vanilla.template.mkn.model.MKNClip
import com.eltator.vanilla.template.resource.ITemplateResourceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * Gets download events as the manager's callback and runs in a main-thread coroutine scope taken
 * from MainScope.
 */
class TemplateResourceLoader : ITemplateResourceManager.DownloadCallback, CoroutineScope by MainScope() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. The
     * resourceManager getter is the only accessor that checks first.
     */
    lateinit var mResourceManager: ITemplateResourceManager
    /** The manager build set, or null before any build. */
    val resourceManager: ITemplateResourceManager? get() = if (::mResourceManager.isInitialized) mResourceManager else null
    /**
     * Gets the download and compression progress, the path from onStart and the finished record.
     * Every call is skipped while this is null.
     */
    var loadView: RecordExportListener? = null
    /**
     * Only the first element is ever read. A null or empty list gives a null result on finish.
     */
    var recordList: List<Record>? = null
    /**
     * Compresses the record's video clips once their assets are installed.
     */
    var templateCompressor = VideoChecker()
    /**
     * Its isDownloadResource flag chooses between the install-and-compress path and the
     * immediate-ready path. A null request counts as false.
     */
    var recordRequest: RecordBuilderRequest? = null
    var detailHolder: StickerClipMapper? = null
    var recordHolder: CaptionClipMapper? = null
    var tagInfo: AudioClipMapper? = null
    var extraHolder: EffectClipMapper? = null
    /**
     * Used only by convertClip. While it is null, convertClip returns null.
     */
    var clipConverter: VideoClipMapper? = null

    /**
     * Finish and downloading are the only states handled; any other state is ignored.
     */
    override fun onDownloadStateChanged(
            downloadState: ITemplateResourceManager.DownloadState,
            progress: Float,
            name: String?,
            tag: String
    ) {
        // In the download-resource path with a null result, every result?. call and the whole
        // result?.run block are skipped. Neither onRecordReady nor fetchPackage is called then.
        if (downloadState == ITemplateResourceManager.DownloadState.DOWNLOAD_FINISH) {
            val result = recordList?.firstOrNull()
            infoAll("record", "${result}")
            if (recordRequest?.isDownloadResource == true) {
                // For each caption, installs its in, out and loop animations with their own kind
                // codes. It also installs the bubble package when the caption has one.
                result?.clips?.filterIsInstance<Caption>()?.forEach { caption ->
                    TemplateResourceUtil.installCaptionAnim(
                            caption.captionAnim.inAnim,
                            7,
                            "in"
                    )
                    TemplateResourceUtil.installCaptionAnim(
                            caption.captionAnim.outAnim,
                            8,
                            "out"
                    )
                    TemplateResourceUtil.installCaptionAnim(
                            caption.captionAnim.loopAnim,
                            9,
                            "loop"
                    )
                    caption.captionBubble?.let {
                        val resultQuick = VideoUtils.installAssetPackageQuick(
                                it.uuid, it.bubblePath, it.licPath, true, 8
                        )
                        infoAll(
                                "TemplateResourceUtil",
                                "captionBubble install result: ${resultQuick}"
                        )
                    }
                }
                // A sticker's package is installed only when it has an origin item and that item
                // has a license path.
                result?.clips?.filterIsInstance<Sticker>()?.forEach { sticker ->
                    sticker.originAttachItem?.let {
                        if (it.uuidLicPath != null) {
                            val resultQuick = VideoUtils.installAssetPackageQuick(
                                    it.uuid,
                                    it.uuidResPath,
                                    it.uuidLicPath,
                                    true,
                                    3
                            )
                            infoAll(
                                    "TemplateResourceUtil",
                                    "Sticker install result: ${resultQuick}"
                            )
                        }
                    }
                }
                // Effect clips install their package whenever an origin item is present, without
                // checking the license path.
                result?.clips?.filterIsInstance<VideoFxClip>()?.forEach { clip ->
                    clip.originAttachItem?.let {
                        val resultQuick = VideoUtils.installAssetPackageQuick(
                                it.uuid,
                                it.uuidResPath,
                                it.uuidLicPath,
                                true,
                                0
                        )
                        infoAll(
                                "TemplateResourceUtil",
                                "VideoFxClip install result: ${resultQuick}"
                        )
                    }
                }
                // For each video, installs the transition only when its uuid is set, and the
                // filter only when it has a resource. The in, out and complex combination
                // animations are always passed on, since combinAnim is read as non-null.
                result?.clips?.filterIsInstance<Video>()?.forEach { clip ->
                    val transition = clip.transition
                    val filter = clip.filter
                    val combineAnim: CombinationAnim = clip.combinAnim
                    transition?.let {
                        if (it.uuid != null) {
                            val resultQuick = VideoUtils.installAssetPackageQuick(
                                    it.uuid,
                                    it.uuidResPath,
                                    it.uuidLicPath,
                                    true,
                                    1
                            )
                            infoAll(
                                    "TemplateResourceUtil",
                                    " video transition install result: ${resultQuick}"
                            )
                        }
                    }
                    filter?.resource?.let {
                        val resultQuick = VideoUtils.installAssetPackageQuick(
                                it.id,
                                it.filePath,
                                it.licPath,
                                true,
                                0
                        )
                        infoAll(
                                "TemplateResourceUtil",
                                " video filter install result: ${resultQuick}"
                        )
                    }
                    TemplateResourceUtil.installAnimeFilter(combineAnim.inAnim, "in")
                    TemplateResourceUtil.installAnimeFilter(combineAnim.outAnim, "out")
                    TemplateResourceUtil.installAnimeFilter(combineAnim.complexAnim, "complexAnim")
                }
                // After installing, removes from every track the clips whose originAttachItem is
                // null. Only clips tied to an origin item are left.
                result?.allTracks?.forEach {
                    it.clips.removeAll(it.clips.filter { clip -> clip?.originAttachItem == null })
                }
                //压缩视频clips
                result?.run {
                    // One CompressRequest is built per Video clip, in clip order. Each copies the
                    // source, target, reverse and video flags from its attach item.
                    val list = clips.filterIsInstance<Video>()
                    val requestList = list.map {
                        CompressRequest(
                                it.attachItem.originPath,
                                it.attachItem.compressPath,
                                it.attachItem.reverse,
                                it.attachItem.reversePath,
                                it.attachItem.isVideo,
                                it.attachItem.isUHDVideoSrc
                        )
                    }
                    // Keyed by attach-item path so results can be mapped back to clips. A null
                    // path throws here. When paths repeat, the last clip wins.
                    val videoByPath = list.associateBy {
                        it.attachItem.path!!
                    }
                    templateCompressor.startCompress(
                            requestList,
                            object : VideoChecker.CheckListener {
                                // Compression fills the band after the first 30 percent. For
                                // example, progress 0.5 gives 30 + 35 = 65.
                                override fun onProgress(progress: Float) {
                                    loadView?.onUploadProgress(
                                            VideoUtils.appContext.getString(R.string.recording),
                                            0.3f * 100 + progress * 100 * 0.7f
                                    )
                                }

                                // Copies each request's compressPath onto the Video whose path
                                // matches the request's path. It then reports 100 percent, hands
                                // over the record and fetches the package.
                                override fun onResult(results: List<CompressRequest>) {
                                    requestList.forEach {
                                        videoByPath[it.path]?.attachItem?.compressPath =
                                                it.compressPath
                                    }
                                    loadView?.onUploadProgress(
                                            VideoUtils.appContext.getString(R.string.recording), 100f
                                    )
                                    loadView?.onRecordReady(result)
                                    mResourceManager.fetchPackage(javaClass.simpleName, this@TemplateResourceLoader)
                                }

                                // On failure, it finishes the same way as on success but leaves
                                // the clips' compress paths as they were.
                                override fun onFailed() {
                                    loadView?.onUploadProgress(
                                            VideoUtils.appContext.getString(R.string.recording), 100f
                                    )
                                    loadView?.onRecordReady(result)
                                    mResourceManager.fetchPackage(javaClass.simpleName, this@TemplateResourceLoader)
                                }
                            })
                }
            }
            // With no resource download requested, the record is handed over at once, without
            // installing or compressing.
            if (recordRequest?.isDownloadResource != true) {
                loadView?.onRecordReady(result)
                mResourceManager.fetchPackage(javaClass.simpleName, this@TemplateResourceLoader)
            }

        } else if (downloadState == ITemplateResourceManager.DownloadState.DOWNLOADING) {
            // Scales the download progress by 0.3, so the download stays in the band before
            // compression's 30 percent offset.
            loadView?.onUploadProgress(VideoUtils.appContext.getString(R.string.recording), progress * 0.3f)
        }
    }

    /**
     * Passes the path given by the manager straight to the listener.
     */
    override fun onStart(path: String?) {
        loadView?.onPathReady(path)
    }

    /**
     * Builds a Video from the MKN clip's video clip, passing the manager and the current request
     * along. It copies the MKN clip's id onto the result so the two stay matched.
     */
    fun convertClip(clip: MKNClip): Video? {
        return clipConverter?.let {
            it.toVideoClip(
                    clip.videoClip,
                    clip,
                    mResourceManager,
                    recordRequest
            )
        }?.also {
            it.id = clip.id
        }
    }
}
