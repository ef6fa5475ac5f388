/*
 * Opens a clip-editing view for a record at the player's current position. It pauses the timeline,
 * wraps a copy of the record in a MaskRecordProvider and takes a cover frame. For portrait video
 * it zooms that frame over the current window. Otherwise it passes the data to
 * RecoLandscapeTordeViaActivity and starts it for a result. isAvailable reports fullScreen, which
 * the portrait path sets.
 */
package app.tordevia

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.RectF
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.editor.animation.BitmapZoomAnimator
import g.p.k.i.c1.tordevia.callback.FinishCallback
import app.template.replace.MaskRecordProvider
import app.video.effect.TimelineEditor
import com.gyf.immersionbar.ImmersionBar
import com.eltator.library.video.bean.clip.ClipMatrix
import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity
import com.eltator.vanilla.activity.video.tordevia.base.BaseRecoTordeViaActivity
import com.eltator.vanilla.activity.video.tordevia.reco.RecoLandscapeTordeViaActivity
import com.eltator.vanilla.activity.video.op.Record

class TordeViaOpener: ClipOpHandler {
    override fun execute(
            activity: Activity,
            videoOp: TimelineEditor,
            record: Record?,
            matrix: Matrix?,
            autoPlay: Boolean?,
            onFinish: (() -> Unit)?
    ) {
        // With no record, nothing is paused or launched.
        if (record == null) return
        videoOp.interruptStop()
        val width = videoOp.videoWidth
        val height = videoOp.videoHeight
        // This is a float ratio. For example, 720x1280 gives 0.5625 and takes the portrait branch,
        // while 1080x1080 gives 1.0 and takes the landscape branch.
        val ratio = 1.0f * width / height
        val recordCopy = record.copy() as Record
        val recordProvider = MaskRecordProvider(recordCopy, videoOp.currentPosition)
        val cover = videoOp.getImage(videoOp.currentPosition, 2)
        // Portrait videos zoom into the in-place player, others open the landscape activity
        if (ratio < 1) {
            fullScreen = true
            val controller = ViewCompat.getWindowInsetsController(activity.window.decorView)
            controller?.hide(WindowInsetsCompat.Type.statusBars())
            val finalMatrix = matrix ?: ClipMatrix()
            val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            // Maps the full video rectangle through the clip matrix, which gives the start bounds
            // for the zoom animation.
            finalMatrix.mapRect(rect)
            val statusBarHeight = ImmersionBar.getStatusBarHeight(activity)
            transition.startZoomAnimation(activity.window.decorView as FrameLayout, rect, width, height, cover, statusBarHeight,
                    TordeViaLauncher(activity, recordProvider, record, cover,
                            autoPlay, controller, this, onFinish))
        } else {
            // Record, cover, provider and offset reach the landscape activity through static
            // fields, not the intent. All of them are assigned before the activity starts. 302 is
            // the request code.
            BaseRecoTordeViaActivity.pendingRecord = record
            BaseTordeViaActivity.pendingCover = cover
            BaseRecoTordeViaActivity.pendingPresenter = recordProvider
            BaseRecoTordeViaActivity.pendingPosition = recordProvider.offset
            val intent = Intent(activity, RecoLandscapeTordeViaActivity::class.java)
            intent.putExtra("AUTO_PLAY", autoPlay ?: false)
            activity.startActivityForResult(intent, 302)
            // The listener is assigned after the start call. A null onFinish makes the listener do
            // nothing.
            RecoLandscapeTordeViaActivity.sFinishListener = FinishListener(onFinish)
        }
    }

    @JvmField
    var fullScreen = false
    override fun isAvailable(): Boolean = fullScreen

    @JvmField
    val transition = BitmapZoomAnimator()

    /**
     * Adapts the optional lambda to FinishCallback. A null lambda makes onFinish a no-op.
     */
    class FinishListener(private val onFinish: (()-> Unit)?): FinishCallback {
        override fun onFinish() {
            onFinish?.invoke()
        }
    }
}
