/*
 * Sends a pre-registered video to the upload service and then publishes it, using the IDs held in
 * the pre-upload data. Each chunk comes from UploadVideoManager and is sent as a numbered part. A
 * progress dialog tracks progress across all parts. Completion, then publishing, run only after
 * every part has been sent.
 */
package com.eltator.vanilla.net.service

import android.app.ProgressDialog
import app.log.AppLog
import app.core.net.ServiceFactory
import app.network.service.BiliUploadApi
import app.network.service.LoginApi
import app.network.service.ProgressListener
import app.remote.api.upload.ProgressRequestBody
import com.eltator.vanilla.net.model.bilibili.BilibiliPreUploadData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import okhttp3.MediaType.Companion.toMediaType
import java.io.File
import java.net.URLEncoder

// Uploads the video in chunks, completes the upload, submits the video info and then closes the dialog.
class StartUploadBlock(
    private val info: BilibiliPreUploadData,
    private val partCount: Ref.LongRef,
    private val manager: UploadVideoManager,
    private val file: File,
    private val clientId: String,
    private val token: String,
    private val noReprint: Boolean,
    private val cover: String,
    private val desc: String,
    private val tags: String,
    private val partition: Int,
    private val title: String,
    private val userId: String,
    private val progressDialog: ProgressDialog
) {
    /**
     * The returned Result holds the Job that dismisses the dialog on success, or the exception
     * from the first failing step.
     */
    suspend fun invoke(scope: CoroutineScope): Result<Job> {
        return runCatching {
            val dialog = progressDialog
            val uploadInfo = info

            // This is a Ref so that the progress listener reads the index of the part being sent
            // when it reports progress.
            val i = Ref.IntRef()
            val uposUrl = uploadInfo.data.upos_uri
            // If partCount is zero or less, no part is sent and the code goes straight to
            // completion.
            while (i.element < partCount.element) {
                // The next chunk is read only after uploadPart returns, so a shared buffer is not
                // overwritten while it is being sent.
                val byteArray = manager.buffer(file, i.element)
                val progressRequest = ProgressRequestBody(
                    "application/octet-stream".toMediaType(),
                    byteArray,
                    object : ProgressListener {
                        override fun onProgress(total: Long, current: Long) {
                            // This is the percentage of the current part, done in float to avoid
                            // integer division: total 200 and current 50 give 25.0.
                            val curProgress = ((current / (total * 1.0f)) * 100)

                            AppLog.error("当前进度", curProgress.toString())
                            // With partCount 4, i 2 and curProgress 50, this gives (2 * 100 + 50) / 4 =
                            // 62.
                            dialog.progress = ((i.element * 100 + curProgress) / partCount.element).toInt()
                        }
                    }
                )
                // Part numbers are one-based, so chunk index 0 is sent as part 1.
                val response = ServiceFactory.ApiFactory.create(BiliUploadApi::class.java).uploadPart(
                    clientId,
                    token,
                    uploadInfo.data.upload_id,
                    uposUrl,
                    i.element + 1,
                    progressRequest
                )
                i.element++
            }
            // The slash is percent-encoded, which gives "ugcupos%2Fopenplat".
            val profile = URLEncoder.encode("ugcupos/openplat", "UTF-8")
            ServiceFactory.ApiFactory.create(BiliUploadApi::class.java).completePart(
                clientId,
                token,
                uploadInfo.data.upload_id,
                uposUrl,
                uploadInfo.data.cid,
                profile
            )

            // A noReprint of true is sent as 1, and false as 0.
            val repost = if (noReprint) 1 else 0

            val opt = mapOf(
                "copyright" to 1,
                "cover" to cover,
                "desc" to desc,
                "no_reprint" to repost,
                "source" to "",
                "tag" to tags,
                "tid" to partition,
                "title" to title,
                "userId" to userId,
                "video_info.cid" to uploadInfo.data.cid,
                "video_info.filename" to uploadInfo.data.filename
            )
            ServiceFactory.ApiFactory.create(LoginApi::class.java).publishToBilibili(opt)

            // The dialog is closed on the main thread.
            scope.launch(Dispatchers.Main) { dialog.dismiss() }
        }.onFailure {
            // A null exception message is logged as an empty string.
            val message = it.message.orEmpty()
            AppLog.error("上传失败", message)
            scope.launch(Dispatchers.Main) { progressDialog.dismiss() }
        }
    }
}
