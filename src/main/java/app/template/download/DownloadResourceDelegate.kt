/*
 * Queues template resources that have no local copy, fetches their download URLs from the MKN
 * service in one request, and reports combined progress to callbacks held weakly. download()
 * either answers at once from a local file or records the requester under the resource code in
 * pendingDownloads. cancelAll() then sends all queued codes, and DownloadTaskStarter starts one
 * FileDownloader task per returned URL with a TaskListener. The listeners share this delegate's
 * byte map and counters, and onProgress passes every state change to the main thread until
 * destroy() sets paused.
 */
package app.template.download

import android.annotation.SuppressLint
import app.log.AppLog
import app.network.service.MknApi
import app.template.api.ApiServiceFactory
import app.util.store.AppContext
import app.util.store.Flags
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.template.business.model.RecordBuilderRequest
import com.eltator.vanilla.template.mkn.model.IMKNResource
import com.eltator.vanilla.template.mkn.model.ITemplateDownload
import com.eltator.vanilla.template.resource.ITemplateResourceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class DownloadResourceDelegate(val request: RecordBuilderRequest?) : DownloadProgressListener, DownloadDelegate {

    /**
     * Maps a clip id to a local file path; set through setHeaders and checked by download() before
     * any network use.
     */
    var clipPaths: Map<String, String>? = null
    /**
     * Expected total size that progress() divides by; each TaskListener copies the value held when
     * its task is created.
     */
    var totalProgress: Float = 0F

    //用于取消下载, 写volatile 和 读 @Volatile 是同时可见，不能缺少其中一个
    @Volatile
    var paused = false

    //用于下载成功后驱动对应模块状态刷新, mkn地址对应的加载callback的调用对象
    val pendingDownloads: ConcurrentHashMap<String, MutableList<ITemplateDownload>> = ConcurrentHashMap()

    /**
     * Bytes received so far per resource code, summed by every TaskListener and cleared once all
     * tasks finish.
     */
    val downloadFileSizes: ConcurrentHashMap<String, Float> = ConcurrentHashMap()

    val runningTasks: MutableList<BaseDownloadTask> = ArrayList()

    /**
     * Shared by all TaskListeners; the finish state is reported when completeTaskCount reaches
     * totalTaskCount.
     */
    var completeTaskCount = AtomicInteger(0)
    var totalTaskCount = AtomicInteger(0)

    /**
     * Held through WeakReference so this delegate does not keep listeners from being collected.
     */
    val callbacks: ConcurrentHashMap<String, WeakReference<ITemplateResourceManager.DownloadCallback?>> = ConcurrentHashMap()

    /**
     * 1. 清除等待执行的下载任务
     * 2. 清理所有 [callback]
     * 3. 取消正在下载的任务
     * 4. 清空正在下载的任务
     *
     */
    override fun destroy() {
        pendingDownloads.clear()
        callbacks.clear()
        AppLog.debug("DownloadResourceDelegate", "mDownloadTask-1: ${runningTasks.size}  $paused  ${Thread.currentThread().name}")
        // Setting paused before pausing tasks makes onProgress drop events the pauses trigger, and
        // makes DownloadTaskStarter skip URLs it has not started yet.
        paused = true
        for (task in runningTasks) {
            val isPause = task.pause()
            AppLog.debug("DownloadResourceDelegate", "isPause:$isPause")
        }
        runningTasks.clear()
    }

    /**
     * Checks resource.localMaterialFile first, then the clipPaths entry for the clip id, which
     * must exist on disk. Otherwise it queues the requester under resource.code for cancelAll().
     * It does nothing when the request does not enable resource downloads or the code is null or
     * empty.
     */
    override fun download(resource: IMKNResource, download: ITemplateDownload) {
        if (request?.isDownloadResource != true) {
            return
        }

        // 如果能取到本地file不要走网络
        resource.localMaterialFile?.let {
            download.normalFileCallback(it, resource.mknBizType)
            return
        }

        var fetch = false

        // 已clipId为key从clipPaths中取出本地路径
        resource.clipId?.let { clipId ->
            val localPath = clipPaths?.get(clipId)
            if (!localPath.isNullOrEmpty() && File(localPath).exists()) {
                download.normalFileCallback(localPath, resource.mknBizType)
                fetch = true
            }
        }

        if (fetch) {
            return
        }

        val fId = resource.code
        if (fId.isNullOrEmpty()) {
            return
        }
        // Requesters for the same code share one list, so one downloaded file is delivered to all
        // of them.
        if (!pendingDownloads.containsKey(fId)) {
            pendingDownloads[fId] = ArrayList()
        }
        pendingDownloads[fId]?.add(download)
    }

    override fun onProgress(downloadState: ITemplateResourceManager.DownloadState, progress: Float, downloadPath: String?, errorMessage: String?) {
        // Events are posted to the main handler so DownloadStateNotifier runs on the main thread;
        // once paused is set they are dropped.
        if (paused) {
            return
        }
        AppContext.MainHandlerHolder.handler.post(DownloadStateNotifier(downloadState, this, errorMessage, progress, downloadPath));
    }

    /**
     * Starts fetching everything queued by download(); with nothing queued it reports
     * DOWNLOAD_FINISH at 100 at once.
     */
    @SuppressLint("CheckResult")
    override fun cancelAll() {
        if (pendingDownloads.size == 0) {
            onProgress(ITemplateResourceManager.DownloadState.DOWNLOAD_FINISH, 100.0f, null, null)
            return
        }

        // Codes are joined with commas and the trailing comma dropped, so keys a and b give a,b.
        val codes = StringBuffer()
        val iterator = pendingDownloads.entries.iterator()
        while (iterator.hasNext()) {
            codes.append(iterator.next().key + ",")
        }
        codes.deleteCharAt(codes.length - 1)

        val isEnable = Flags.ENABLED
        // The request runs on the shared single-thread executor, and DownloadUrlMapper turns the
        // reply into the URL list. DownloadTaskStarter then starts tasks on the main thread, and
        // failures go to DownloadErrorConsumer.
        ApiServiceFactory.INSTANCE.getService(MknApi::class.java)
                .getMknUrls(codes.toString())
                .subscribeOn(Schedulers.from(AppContext.MainHandlerHolder.singleThreadExecutor))
                .flatMap(DownloadUrlMapper(this))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable: Throwable -> throwable.printStackTrace() }
                .subscribe(DownloadTaskStarter(this), DownloadErrorConsumer(this))
    }

    override fun addCallback(tag: String, callback: ITemplateResourceManager.DownloadCallback) {
        callbacks.remove(tag)
    }

    override fun setHeaders(clipPaths: Map<String, String>?) {
        this.clipPaths = clipPaths
    }

    override fun addListener(tag: String, callback: ITemplateResourceManager.DownloadCallback) {
        callbacks[tag] = WeakReference(callback)
    }

    /**
     * Reads the tags set by DownloadTaskStarter: tag 0 is the requester list, tag 1 the biz type
     * (-1 when absent) and tag 2 the code.
     */
    class TaskListener(private val completeTaskCount: AtomicInteger, private val totalTaskCount: AtomicInteger, private val mDownloadFilesSize: ConcurrentHashMap<String, Float>, private val totalProgress: Float, private val listener: DownloadProgressListener) : FileDownloadListener() {
        override fun completed(task: BaseDownloadTask) {
            val callbacks = task.getTag(0) as MutableList<ITemplateDownload>
            val bizType = (task.getTag(1) ?: -1) as Int
            val fId = task.getTag(2) as String
            val path = task.path

            // File handling is run on the shared single-thread executor, with this listener passed
            // in.
            AppContext.MainHandlerHolder.singleThreadExecutor.execute(FileProcessTask(path, fId, bizType, this, task, callbacks))
            AppLog.debug("DownloadResourceDelegate", "completed() -> task: $path")
        }

        override fun error(task: BaseDownloadTask, e: Throwable?) {
            val callbacks = task.getTag(0) as MutableList<ITemplateDownload>
            // Requesters hear of the failure on the main thread, and the delegate gets
            // DOWNLOAD_FAIL with the task URL and error message.
            AppContext.MainHandlerHolder.handler.post(NotifyFailRunnable(callbacks, e))
            listener.onProgress(ITemplateResourceManager.DownloadState.DOWNLOAD_FAIL, 0f, task.url, e?.message)
        }

        override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            AppLog.debug("DownloadResourceDelegate", "paused() -> task.path: ${task.path}, progress: soFarBytes  ${soFarBytes.toFloat()}, totalBytes ${totalBytes.toFloat()}")
        }

        override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            AppLog.debug("DownloadResourceDelegate", "pending() -> task: ${task.path}, progress: soFarBytes  ${soFarBytes.toFloat()}, totalBytes ${totalBytes.toFloat()}")
        }

        override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
            val fId = task.getTag(2) as String
            // Progress is the sum of each task's latest byte count over totalProgress. With
            // totalProgress 2000 and tasks at 500 and 300 bytes, it reports 40. Nothing is
            // reported when the sum equals totalProgress.
            mDownloadFilesSize[fId] = soFarBytes.toFloat()
            var completedSize = 0.0f
            for (entry in mDownloadFilesSize.entries) {
                completedSize += entry.value
            }
            if (totalProgress != completedSize) {
                var progress = completedSize / totalProgress * 100.0f
                AppLog.debug("template_download", progress.toString())
                listener.onProgress(ITemplateResourceManager.DownloadState.DOWNLOADING, progress, task.url, null)
            }
        }

        override fun warn(task: BaseDownloadTask) {
            AppLog.debug("DownloadResourceDelegate", "warn() ->  task.path: ${task.path}")
        }

        /**
         * When the count reaches totalTaskCount it reports DOWNLOAD_FINISH and clears the byte
         * map, so a later batch starts from zero.
         */
        fun onTaskFinished(task: BaseDownloadTask?) {
            completeTaskCount.incrementAndGet()
            if (completeTaskCount.get() == totalTaskCount.get()) {
                listener.onProgress(ITemplateResourceManager.DownloadState.DOWNLOAD_FINISH, 100f, task?.url, null)
                mDownloadFilesSize.clear()
            }
        }
    }

    companion object {
        /**
         * Returns the effect path, the license path and the name before the first dot for resource
         * type i. For type 2 with abc.lic and abc.videofx, it returns the videofx path, the lic
         * path and abc. If either file or the name is missing, the array is empty.
         */
        @JvmStatic
        fun findResourceFiles(i: Int, dir: File): Array<String> {
            var videoPath = ""
            var licPath = ""
            val keyList: Array<String> = when (i) {
                2, 4 -> {
                    arrayOf(".lic", ".videofx")
                }
                5 -> {
                    arrayOf(".lic", ".videotransition")
                }
                7 -> {
                    arrayOf(".lic", ".captioncontext")
                }
                8 -> {
                    arrayOf(".lic", ".captionanimation", ".captioninanimation", ".captionoutanimation")
                }
                11 -> {
                    arrayOf(".lic", ".videofx")
                }
                1 -> {
                    arrayOf(".lic", ".animatedsticker")
                }
                else -> arrayOf("")
            }
            if (keyList.isEmpty()) {
                return emptyArray()
            }
            var fileName = ""
            // If several suffixes match, the last matching non-.lic file becomes videoPath, and
            // fileName comes from the last file found.
            for (key in keyList) {
                val files = FileUtils.findFiles(dir, key)
                if (!files.isNullOrEmpty()) {
                    val file = files[0]
                    val path = file.absolutePath
                    if (path.endsWith(".lic")) {
                        licPath = path
                    } else {
                        videoPath = path
                    }

                    val flag = file.name.indexOf(".")
                    fileName = file.name.substring(0, flag)
                }
            }
            if (videoPath.isEmpty() || licPath.isEmpty() || fileName.isEmpty()) {
                return emptyArray()
            }
            return arrayOf(videoPath, licPath, fileName)
        }
    }
}
