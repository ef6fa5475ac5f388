/*
 * Checks that a network is available and that the shared OssManager has valid credentials, then
 * starts an audio upload and stores the returned task on the view model. RalmeVelUploadCallback
 * receives the result. Any exception along the way is reported through RalmeVelErrorRunnable on
 * the main thread.
 */
package app.ralmevel

import android.content.Context
import android.net.ConnectivityManager
import app.core.VideoUtils
import app.oss.OssManager
import app.thread.ThreadUtils
import app.video.util.fetchAsync
import com.eltator.vanilla.activity.ralmevel.RalmeVelViewModel
import com.eltator.vanilla.oss.OssUploader
import com.eltator.vanilla.oss.UploadObject
import java.util.concurrent.TimeUnit

class AudioUploadRunnable(
    val audioPath: String,
    private val viewModel: RalmeVelViewModel,
    val startTime: Long,
    private val callback: RalmeVelSubtitleCallback
) : Runnable {

    override fun run() {
        try {
            val connectivityManager =
                VideoUtils.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // A missing or unavailable network throws here on purpose, so the catch block reports
            // it the same way as any other failure.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                if (!OssManager.getInstance(VideoUtils.appContext).isCredentialValid) {
                    // Blocks for up to 15 seconds waiting for the credential fetch; a timeout or
                    // failure throws into the catch block, and no upload starts.
                    fetchAsync(VideoUtils.appContext).get(15, TimeUnit.SECONDS)
                }

                val url = VideoUtils.md5String(audioPath)
                // The upload task is kept on the view model so other code can reach it.
                viewModel.uploadTask = OssUploader().upload(
                    VideoUtils.appContext,
                    OssManager.getInstance(VideoUtils.appContext),
                    url,
                    UploadObject(audioPath, UploadObject.UploadMIME.AUDIO),
                    false,
                    RalmeVelUploadCallback(viewModel, startTime, callback)
                )
            } else {
                throw RuntimeException("network is not available!!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The error runnable is posted to the main thread's handler, so the callback runs
            // there and not on the calling thread.
            ThreadUtils.instance.mainThread.handler.post(RalmeVelErrorRunnable(callback, e))
        }
    }

}
