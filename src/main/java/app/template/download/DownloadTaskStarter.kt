/*
 * Turns the list of resolved MKN URLs into started FileDownloader tasks, one per entry, each
 * writing to a directory chosen by the entry's biz type. Every task carries its requester list,
 * biz type and code as tags, and a TaskListener tied to the owner's shared counters. Each task is
 * then added to the owner's runningTasks.
 */
package app.template.download

import app.log.AppLog
import com.liulishuo.filedownloader.FileDownloader
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.net.model.mkn.MknUrl
import com.eltator.vanilla.template.resource.ITemplateResourceManager
import io.reactivex.functions.Consumer
import java.io.File

class DownloadTaskStarter(private val owner: DownloadResourceDelegate) : Consumer<Any> {
    /**
     * The input is cast to a list of MknUrl; an empty list ends the batch at once with
     * DOWNLOAD_FINISH at 100.
     */
    override fun accept(input: Any?) {
        val downloadList = input as List<MknUrl>
        AppLog.debug("DownloadResourceDelegate", "subscribe: ${Thread.currentThread().name}")
        if (downloadList.isEmpty()) {
            owner.onProgress(ITemplateResourceManager.DownloadState.DOWNLOAD_FINISH, 100f, null, null)
            return
        }

        loop@ for (mkn in downloadList) {
            // Once destroy() sets paused, each remaining entry is skipped, so no new task starts.
            if (owner.paused) {
                continue@loop
            }
            // mknBizType 决定文件存放目录
            val rootPath = when (mkn.mknBizType) {
                1 -> File(FileUtils.getFilesDir(FileUtils.FILE.STICKER), mkn.mknAppUrl.split("/").last()).absolutePath
                2 -> File(FileUtils.getFilesDir(FileUtils.FILE.filter), mkn.mknAppUrl.split("/").last()).absolutePath
                3 -> File(FileUtils.getFilesDir(FileUtils.FILE.MATERIAL), mkn.mknAppUrl.split("/").last()).absolutePath
                4 -> File(FileUtils.getFilesDir(FileUtils.FILE.ANIME), mkn.mknAppUrl.split("/").last()).absolutePath
                5 -> File(FileUtils.getFilesDir(FileUtils.FILE.TRANSITION), mkn.mknAppUrl.split("/").last()).absolutePath
                6 -> File(FileUtils.getFilesDir(FileUtils.FILE.TTF), mkn.mknAppUrl.split("/").last()).absolutePath
                7 -> File(FileUtils.getFilesDir(FileUtils.FILE.CAPTION_BUBBLE), mkn.mknAppUrl.split("/").last()).absolutePath
                8 -> File(FileUtils.getFilesDir(FileUtils.FILE.CAPTION_ANIM), mkn.mknAppUrl.split("/").last()).absolutePath
                9 -> File(FileUtils.getFilesDir(FileUtils.FILE.MATERIAL), mkn.mknAppUrl.split("/").last()).absolutePath
                10 -> File(File(FileUtils.getFilesDir(FileUtils.FILE.MATERIAL), FileUtils.FILE.GRAY.toString()), mkn.mknAppUrl.split("/").last()).absolutePath
                11 -> File(FileUtils.getFilesDir(FileUtils.FILE.VIDEO_EFFECT), mkn.mknAppUrl.split("/").last()).absolutePath
                12 -> File(FileUtils.getFilesDir(FileUtils.FILE.MUSIC), mkn.mknAppUrl.split("/").last()).absolutePath
                13 -> File(FileUtils.getFilesDir(FileUtils.FILE.MUSIC_EFFECT), mkn.mknAppUrl.split("/").last()).absolutePath
                14 -> File(FileUtils.getFilesDir(FileUtils.FILE.MUSIC_EXTRA), mkn.mknAppUrl.split("/").last()).absolutePath
                15 -> File(FileUtils.getFilesDir(FileUtils.FILE.RECORDING), mkn.mknAppUrl.split("/").last()).absolutePath
                16 -> File(FileUtils.getFilesDir(FileUtils.FILE.BACKGROUND), mkn.mknAppUrl.split("/").last()).absolutePath
                else -> File(FileUtils.getFilesDir(FileUtils.FILE.CLIP_MKN), mkn.mknAppUrl.split("/").last()).absolutePath
            }

            val task = FileDownloader.getImpl().create(mkn.mknAppUrl)
            // false marks rootPath as a file path, not a directory.
            task.setPath(rootPath, false)
            // These tag indexes are the ones TaskListener reads back; tag 0 holds the same list
            // object kept in pendingDownloads.
            task.setTag(0, owner.pendingDownloads[mkn.mknCode])
            task.setTag(1, mkn.mknBizType)
            task.setTag(2, mkn.mknCode)
            // totalProgress is passed by value, so the listener keeps the size known at this
            // moment.
            task.setListener(DownloadResourceDelegate.TaskListener(owner.completeTaskCount, owner.totalTaskCount, owner.downloadFileSizes, owner.totalProgress , owner))
            task.start()
            // Tracked so destroy() can pause it.
            owner.runningTasks.add(task)
            AppLog.debug("DownloadResourceDelegate", "mDownloadTask-0: ${owner.runningTasks.size} ${owner.paused}  ${Thread.currentThread().name}")
        }
    }
}
