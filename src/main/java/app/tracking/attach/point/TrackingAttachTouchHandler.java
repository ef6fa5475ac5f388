/*
 * Handles touch gestures on the tracking attach preview. onFirstDown fits the display rectangle,
 * decides whether attaching is allowed and clears the matrix snapshot; onDragStart then sets the
 * screen start point that onDrag offsets by finger travel. A drag either attaches at the
 * normalized point or moves the attached target's local translation. A pinch either scales a
 * captured clip matrix about the clip center or scales the tracking transform from the keyframe
 * scale.
 */
package app.tracking.attach.point;

import android.graphics.PointF;

import com.eltator.library.video.bean.clip.ClipMatrix;
import com.eltator.library.video.bean.clip.tracking.TrackingKeyFrame;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.TrackingAttachPresenter;

import app.tracking.adjust.TrackingTransform;
import app.tracking.attach.control.AttachControlView;
import app.tracking.attach.preview.TrackingPreviewView;

public final class TrackingAttachTouchHandler extends BaseAttachTouchHandler {

    public final TrackingPreviewView previewView;
    public final AttachControlView controlView;
    public final TrackingAttachFragment attachView;
    public final TrackingAttachPresenter presenter;

    // drag start point
    public PointF dragStartPoint;
    /**
     * Set true on every drag start that passes the readiness check, and cleared once a drag
     * attaches.
     */
    public boolean dragging;

    /**
     * Last target reported by the preview; a drag start with no reported target keeps the previous
     * one.
     */
    public TrackingAttachPointHelper attachedTarget;
    /**
     * Keyframe scale captured at scale start; pinch factors multiply it, and it stays 1 until
     * first set.
     */
    public float initialScale;
    /**
     * Set by onScaleStart when tracking is active and cleared on every first down. While it is
     * non-null, onScale and onScaleEnd take the clip-matrix path.
     */
    public ClipMatrixSnapshot matrixSnapshot;
    /**
     * Recomputed on every first down: true only outside edit-preview mode when the presenter
     * reports attaching as possible.
     */
    public boolean attachEnabled;

    public TrackingAttachTouchHandler(float bitmapW, float bitmapH, TrackingPreviewView previewView, AttachControlView controlView, TrackingAttachFragment attachView, TrackingAttachPresenter presenter) {
        super(bitmapW, bitmapH);
        this.previewView = previewView;
        this.controlView = controlView;
        this.attachView = attachView;
        this.presenter = presenter;
        initialScale = 1;
    }

    @Override
    public void onLastUp() {
        previewView.setProgress(0.5f);
    }

    @Override
    public void onFirstDown(float screenWidth, float screenHeight, float scaleFactorX, float scaleFactorY) {
        super.onFirstDown(screenWidth, screenHeight, scaleFactorX, scaleFactorY);

        attachEnabled = !presenter.isEditPreviewMode() && presenter.isAttachable();
        matrixSnapshot = null;

        // Progress is 0.25 while touching and returns to 0.5 on last up.
        previewView.setProgress(0.25f);
    }

    @Override
    public void onClick(float x, float y) {
        previewView.refreshSelection();
    }

    @Override
    public boolean onDragStart(float x, float y) {
        if (!presenter.getTrackingReady()) {
            return false;
        }

        dragging = true;
        TrackingAttachPointHelper attachInfo = previewView.getInstanceInfo(null);
        if (attachInfo != null) {
            attachedTarget = attachInfo;
            attachedTarget.getWorldOrigin();
        }

        // With the preview visible, the drag starts from the attached target's normalized point
        // mapped to screen; otherwise it starts from the preview's own point.
        if (previewView.isVisible()) {
            dragStartPoint = attachedTarget != null ? normalizedToScreen(attachedTarget.getScreenPoint()) : null;
        } else {
            dragStartPoint = previewView.getPointAt(null);
        }
        presenter.showSelectedPreview();
        // The drag is accepted only when attaching or editing is allowed and a start point exists.
        return (attachEnabled || previewView.isEditing()) && dragStartPoint != null;
    }

    @Override
    public void onDrag(float startX, float startY, float currentX, float currentY) {
        // Offsets the start point by finger travel, e.g. start (100,200) with the finger going
        // from (10,10) to (40,30) gives (130,220).
        float x = dragStartPoint.x + (currentX - startX);
        float y = dragStartPoint.y + (currentY - startY);
        if (attachEnabled) {
            // Points outside the displayed content are not attached.
            if (displayRect.contains(x, y)) {
                PointF normalizedPoint = screenToNormalized(x, y);
                final TrackingAttachPresenter p = this.presenter;
                float normalizedX = normalizedPoint.x;
                float normalizedY = normalizedPoint.y;
                if (p.getTrackingReady()) {
                    p.attachAt(normalizedX, normalizedY, false, new TrackingAttachPresenter.DragAttachStickerAttached(p));
                    p.updateControlsVisibility();
                }
                dragging = false;
            }
        } else {
            // Otherwise the point goes from screen to normalized to world to the target's local
            // space, and becomes the new translation.
            if (attachedTarget != null) {
                PointF normalizedPoint = screenToNormalized(x, y);
                float[] worldPoints = attachedTarget.screenToWorld(normalizedPoint.x, normalizedPoint.y);
                if (worldPoints != null) {
                    worldPoints = attachedTarget.worldToLocal(worldPoints);
                    TrackingTransform trackingModel = controlView.copyAdjust();
                    trackingModel.setTranslates(worldPoints);

                    controlView.updateAdjust(trackingModel);

                    previewView.updateTransform(worldPoints, null, null, false);
                    presenter.setPreviewMode(true);
                }
            }
        }
    }

    @Override
    public boolean onScaleStart() {
        if (!presenter.getTrackingReady()) {
            return false;
        }
        if (!controlView.isVisible()) {
            return false;
        }
        if (previewView.isEditing()) {
            TrackingKeyFrame keyFrame = previewView.getKeyFrame(null);
            // While editing, pinches are relative to the current keyframe scale, or to 1 when
            // there is no keyframe.
            initialScale = keyFrame == null ? 1.0f : keyFrame.getScale();
            controlView.reset();
            return true;
        }

        if (previewView.isTrackingActive()) {
            matrixSnapshot = previewView.getInstanceAt(null);
            // With tracking active, the pinch targets a clip matrix snapshot; a null snapshot
            // refuses the gesture.
            return matrixSnapshot != null;
        }
        return false;
    }

    @Override
    public void onScale(float scale, float rotation) {
        if (matrixSnapshot != null) {
            ClipMatrixSnapshot clipMatrixSnapshot = this.matrixSnapshot;
            // The pivot is the clip center in clip space, e.g. (200,100) for a 400x200 clip,
            // mapped through the snapshot matrix.
            clipMatrixSnapshot.pivotPoint[0] = clipMatrixSnapshot.clip.getWidth() / 2.0f;
            clipMatrixSnapshot.pivotPoint[1] = clipMatrixSnapshot.clip.getHeight() / 2.0f;
            clipMatrixSnapshot.clipMatrix.mapPoints(matrixSnapshot.pivotPoint);
            // Scales a copy, so the snapshot matrix stays as captured and each callback applies
            // its factor to that state.
            ClipMatrix clipMatrix = new ClipMatrix(clipMatrixSnapshot.clipMatrix);
            clipMatrix.postScale(scale, scale, clipMatrixSnapshot.pivotPoint[0], clipMatrixSnapshot.pivotPoint[1]);
            previewView.applyClipMatrix(clipMatrix);
        } else {
            // For example, keyframe scale 1.5 with pinch factor 2 gives 3.
            float clipScale = scale * initialScale;
            TrackingTransform trackingTransform = controlView.copyAdjust();
            trackingTransform.setScale(clipScale);
            controlView.updateAdjust(trackingTransform);
            previewView.updateTransform(null, null, clipScale, false);
            controlView.rotate(rotation);
            presenter.setPreviewMode(true);
        }

    }

    @Override
    public void onScaleEnd() {
        // Only the transform path resets tracking when the pinch ends.
        if (matrixSnapshot == null) {
            previewView.resetTracking();
        }
    }

    @Override
    public void onDragEnd() {
        if (attachEnabled) {
            attachView.showNewbieGuide();
        }
        // Every drag end clears the instance mask and resets tracking, whatever the mode.
        previewView.setInstanceMask(null, 0.0f);
        previewView.resetTracking();
    }
}
