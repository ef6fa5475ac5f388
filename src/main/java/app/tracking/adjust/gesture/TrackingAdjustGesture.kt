/*
 * Turns drag and pinch gestures on the tracking preview into edits of the selected sticker's
 * adjust transform. When a drag starts, it binds a TrackingAttachPointHelper to clones of the clip
 * and of the selected behavior at the playhead, and it remembers where the sticker origin sits on
 * screen. Each drag move offsets that point by the finger delta, casts it back onto the sticker
 * plane and stores the local result as the translation. A pinch multiplies the scale captured when
 * it began. Every change goes to both the control fragment and the preview, and ending either
 * gesture commits an adjust record.
 */
package app.tracking.adjust.gesture

import android.graphics.PointF
import app.tracking.attach.point.BaseAttachTouchHandler
import app.tracking.attach.point.TrackingAttachPointHelper
import com.eltator.library.video.bean.clip.Video
import com.eltator.library.video.bean.clip.tracking.ITrackingItem
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustTextureView
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.controller.adjust.TrackingAttachAdjustFragment

class TrackingAdjustGesture(
    width: Float, height: Float,
    private val previewView: TrackingAdjustPreviewFragment,
    private val controlView: TrackingAttachAdjustFragment
) : BaseAttachTouchHandler(width, height) {
    /**
     * The sticker origin's screen position, captured when the drag starts. onDrag adds the whole
     * finger delta to this point, so onDragStart must set it first.
     */
    private var startPoint: PointF? = null
    private var attachHelper: TrackingAttachPointHelper? = null
    private var startScale = 1.0f

    override fun onDragStart(x: Float, y: Float): Boolean {
        val preview = previewView.getRenderView() as TrackingAdjustTextureView
        val currentPosition = preview.currentPosition
        val clip = previewView.trackingPresenter.trackingItem as Video
        val behavior = previewView.trackingPresenter.selectedItem
        // A helper is bound only when the playhead, converted to clip time, lies inside the
        // selected behavior's master range, bounds included. Otherwise the drag is refused.
        // Binding to clones keeps the projection math off the live items.
        val attachHelper = if (behavior != null && clip.convertInternalTimeStamp(currentPosition) in behavior.startInMaster..behavior.endInMaster) {
            TrackingAttachPointHelper().apply {
                bind(clip.clone() as ITrackingItem, behavior.clone(false), currentPosition)
            }
        } else {
            null
        }
        ?: return false
        this.attachHelper = attachHelper
        attachHelper.worldOrigin
        startPoint = normalizedToScreen(attachHelper.screenPoint)
        return previewView.trackingPresenter.selectedItem != null
    }

    override fun onDrag(x1: Float, y1: Float, x2: Float, y2: Float) {
        val start = this.startPoint!!
        // The offset from (x1, y1) to (x2, y2) is applied to the saved start point, not to the
        // previous move, so the sticker follows the total drag.
        val dx = x2 - x1
        val dy = y2 - y1
        val current = PointF(start.x + dx, start.y + dy)
        val helper = attachHelper ?: return
        // screenToWorld expects fractions of the projection width and height, so the point goes
        // back to normalized form. A null hit, meaning the touch ray runs parallel to the sticker
        // plane, drops this move.
        current.set(screenToNormalized(current.x, current.y))
        val point = helper.screenToWorld(current.x, current.y) ?: return
        val center = helper.worldToLocal(point)
        val transform = controlView.copyAdjust()
        transform.setTranslates(center)
        controlView.updateAdjust(transform)
        previewView.applyTransform(center, null, null, false)
    }

    override fun onDragEnd() {
        previewView.applyAdjustRecord(previewView.trackingItem)
    }

    override fun onScaleStart(): Boolean {
        val preview = previewView.getRenderView() as TrackingAdjustTextureView
        val currentPosition = preview.currentPosition
        // The base scale comes from the keyframe found near the playhead, within half an icon
        // width, and falls back to 1 when there is none. For example, a keyframe scale of 1.5 and
        // a pinch factor of 2 give 3.0 in onScale.
        startScale = previewView.trackingPresenter.findKeyFrame(currentPosition, previewView.trackingPresenter.drawer.getHalfIconWidth())?.keyFrame?.scale ?: 1f
        controlView.operator.selectStickerType(2)
        return previewView.trackingPresenter.selectedItem != null
    }

    /**
     * factor is applied to startScale rather than to the last value, so each call sets the
     * absolute scale for the pinch so far.
     */
    override fun onScale(factor: Float, operatorValue: Float) {
        val value = startScale * factor
        val transform = controlView.copyAdjust()
        transform.scale = value
        controlView.updateAdjust(transform)
        previewView.applyTransform(null, null, value, false)
        controlView.operator.rotateBy(operatorValue)
    }

    /**
     * Like onDragEnd, this commits the adjusted tracking item once, when the gesture finishes.
     */
    override fun onScaleEnd() {
        previewView.applyAdjustRecord(previewView.trackingItem)
    }

    override fun onLastUp() {
    }
}
