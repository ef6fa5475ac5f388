/*
 * Uploads the owner's pending file groups to OSS, first making sure the OSS credential is valid. A
 * first pass drops groups whose last entry already has an OSS URL and code, and totals the sizes
 * of the rest. A second pass reuses a URL from urlMap when one exists, or else starts an
 * OssUploader task whose ManaFileWriter reports progress against that total. Any exception reports
 * UPLOAD_FAIL and is tracked.
 */
package app.template.download

import app.core.VideoUtils
import app.oss.OssManager
import app.track.impl.TrackerHub
import app.video.util.fetchAsync
import com.eltator.library.base.utils.file.FileUtils
import com.eltator.vanilla.ex.UploadToOssException
import com.eltator.vanilla.oss.OssUploader
import com.eltator.vanilla.oss.UploadObject
import com.eltator.vanilla.template.resource.ITemplateResourceManager
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class OssUploadTask(private val owner: UploadResourceDelegate) : Runnable {
    override fun run() {
        try {
            val ossManager = OssManager.getInstance(VideoUtils.appContext)
            if (!ossManager.isCredentialValid) {
                // Blocks up to 15 seconds for fresh credentials; a timeout or failure throws and
                // ends in the catch below.
                fetchAsync(VideoUtils.appContext).get(15, TimeUnit.SECONDS)
            }

            // 上传文件查重
            val totalFileSize = Ref.FloatRef()
            for (filePathItem in owner.uploadGroups) {
                val files = filePathItem.value
                val file = files?.last()
                if (file?.ossUrl == null || file.code == null) {
                    // The group key serves as the file path, here for the size and below as the
                    // upload object.
                    totalFileSize.element += FileUtils.getFileSize(File(filePathItem.key))
                    owner.progressMap[filePathItem.key] = 0F
                } else {
                    owner.uploadGroups.remove(filePathItem.key)
                }
            }

            // Boxed so this loop and each ManaFileWriter update the same value.
            val lastProgress = Ref.FloatRef()
            // 跑上传
            for (filePathItem in owner.uploadGroups) {
                val publishMd5 = filePathItem.key
                val tempUrl = owner.urlMap[publishMd5]
                if (tempUrl != null) {
                    owner.uploadGroup(tempUrl, filePathItem)
                    lastProgress.element = 0F
                    continue
                }
                // The object name comes from VideoUtils.md5String of the key.
                val uploadTask = OssUploader().upload(
                        VideoUtils.appContext,
                        ossManager,
                        VideoUtils.md5String(publishMd5),
                        UploadObject(publishMd5, UploadObject.UploadMIME.ANY),
                        false,
                        ManaFileWriter(owner, filePathItem, lastProgress, totalFileSize)
                )
                owner.uploadTasks.add(uploadTask)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            owner.dispatchState(ITemplateResourceManager.UploadState.UPLOAD_FAIL, 0F, e.message)
            TrackerHub.instance.trackValues("Auto_Subtitle_Id_Fail", hashMapOf("channel" to "uploading"))
            TrackerHub.instance.trackError(UploadToOssException("Type:uploading; ", e))
        }
    }
}
