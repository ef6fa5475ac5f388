/*
 * Snaps a dragged clip on each axis to the view's center line or to the edges and centers of other
 * showing clips of the same kind, then draws matching guides. snapTranslate maps every clip into
 * screen space through the host's global matrices and gathers targets within a threshold on each
 * axis. It keeps the nearest targets and post-translates the clip's matrix by the chosen offsets,
 * divided by the current scale. The winners stay in snapX and snapY until the next snapTranslate
 * or clearSnaps call, and drawSnapGuides draws from them.
 */
package com.eltator.vanilla.activity.video.widget.touch.attach;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;

import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.Video;

import app.core.VideoUtils;
import app.media.library.video.touch.Touchable;
import app.overlay.handle.TouchHost;
import app.video.editor.rotation.RotationHelper;

import java.util.ArrayList;
import java.util.List;

public class TouchTranslateAttacher {

    /**
     * offset is the screen-pixel shift that would bring this clip onto the target; clip is null
     * for the view-center target.
     */
    public static class TranslateSnap {
        public Touchable clip;
        public TYPE type;
        public float offset;

        public TranslateSnap(Touchable clip, TYPE type, float offset) {
            this.clip = clip;
            this.type = type;
            this.offset = offset;
        }
    }

    public RectF bounds = new RectF();
    public RectF otherBounds = new RectF();
    /**
     * Reused buffer for reading the nine entries of the current global matrix.
     */
    public float[] matrixValues = new float[9];
    /**
     * Length in pixels of the view-center tick marks, set from 30dp.
     */
    public int snapThreshold;

    /**
     * bestSnaps
     */
    public List<TranslateSnap> snapX = new ArrayList<>();
    /**
     * Winning vertical snaps; as with snapX, the first entry decided the applied offset and every
     * entry is drawn as a guide.
     */
    public List<TranslateSnap> snapY = new ArrayList<>();

    /**
     * Returns whether each axis snapped and shifts matrix in place by the offsets found; an axis
     * with no snap adds zero.
     */
    public Pair<Boolean, Boolean> snapTranslate(Matrix currentGlobalMatrix, Touchable clip, Matrix matrix) {
        clearSnaps();
        currentGlobalMatrix.getValues(matrixValues);
        // Screen offsets are divided by these entries at the end to turn them into a translate in
        // matrix space; for example, a 12px gap at scale 2 becomes a 6-unit translate.
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        Matrix globalMatrix = touchContainer.getGlobalMatrix(clip, matrix);
        bounds.set(0, 0, clip.getWidth(), clip.getHeight());
        globalMatrix.mapRect(bounds);
        float centerX = bounds.centerX();
        float left = bounds.left;
        float right = bounds.right;
        float anchorCenterX = touchContainer.getMeasuredWidth() / 2f;
        boolean isRotateSquare = RotationHelper.isRightAngle(globalMatrix);

        // The threshold is 1.5% of the measured width, applied on both sides of each target; a
        // 1080px-wide view gives 16.2px.
        float snapXThreshold = touchContainer.getMeasuredWidth() * (3.0f / 100 / 2);
        List<TranslateSnap> snaps = new ArrayList<>();

        // Snap to the view center
        float offset = anchorCenterX - centerX;
        if (Math.abs(offset) <= snapXThreshold) {
            snaps.add(new TranslateSnap(null, TYPE.CENTER_X, offset));
        }

        List<Touchable> clips = touchContainer.getTouchClips();
        RectF otherBounds = new RectF();
        if (clips != null && clips.size() > 0) {
            for (Touchable other : clips) {
                // Skips the clip itself by id rather than by reference, and skips hidden clips.
                if (other.getId().equals(clip.getId()) || !other.isShowing()) {
                    continue;
                }
                if ((clip instanceof Video && other instanceof Video) || (clip instanceof PasterClip && other instanceof PasterClip)) {
                    Matrix otherGlobalMatrix = touchContainer.getGlobalMatrix(other);
                    otherBounds.set(0, 0, other.getWidth(), other.getHeight());
                    otherGlobalMatrix.mapRect(otherBounds);

                    // Edge snaps need both clips to be right-angled, while center snaps are
                    // allowed at any rotation.
                    if (isRotateSquare && RotationHelper.isRightAngle(otherGlobalMatrix)) {
                        if (Math.abs(otherBounds.left - left) <= snapXThreshold) {
                            snaps.add(new TranslateSnap(other, TYPE.LEFT, otherBounds.left - left));
                        }

                        if (Math.abs(otherBounds.right - right) <= snapXThreshold) {
                            snaps.add(new TranslateSnap(other, TYPE.RIGHT, otherBounds.right - right));
                        }
                    }

                    if (Math.abs(otherBounds.centerX() - centerX) <= snapXThreshold) {
                        snaps.add(new TranslateSnap(other, TYPE.CENTER_X, otherBounds.centerX() - centerX));
                    }
                }
            }
        }

        // Snaps whose distance lies within 1px of the kept best are appended, and a clearly closer
        // one resets the list. bestOffset updates only on a reset, so ties are measured against
        // the first kept snap. Example: offsets -5, 5.5, 3 give [-5], then [-5, 5.5], then [3].
        List<TranslateSnap> bestXSnaps = null;
        if (snaps.size() > 0) {
            bestXSnaps = new ArrayList<>();
            float bestOffset = Float.MAX_VALUE;
            for (TranslateSnap snap : snaps) {
                float absOffset = Math.abs(snap.offset);
                if (absOffset - 1 < bestOffset && bestOffset < absOffset + 1) {
                    bestXSnaps.add(snap);
                } else if (bestOffset > absOffset) {
                    bestXSnaps.clear();
                    bestXSnaps.add(snap);
                    bestOffset = absOffset;
                }
            }
        }


        // The Y pass repeats the X pass using top, bottom and center.
        float centerY = bounds.centerY();
        float top = bounds.top;
        float bottom = bounds.bottom;
        isRotateSquare = RotationHelper.isRightAngle(globalMatrix);
        float anchorCenterY = touchContainer.getMeasuredHeight() / 2f;
        // Also derived from the measured width, so both axes use the same threshold.
        float snapYThreshold = touchContainer.getMeasuredWidth() * (3.0f / 100 / 2);
        snaps = new ArrayList<>();

        // Snap to the view center
        offset = anchorCenterY - centerY;
        if (Math.abs(offset) <= snapYThreshold) {
            snaps.add(new TranslateSnap(null, TYPE.CENTER_Y, offset));
        }

        clips = touchContainer.getTouchClips();
        otherBounds = new RectF();
        if (clips != null && clips.size() > 0) {
            for (Touchable other : clips) {
                if (other.getId().equals(clip.getId()) || !other.isShowing()) {
                    continue;
                }

                if ((clip instanceof Video && other instanceof Video) || (clip instanceof PasterClip && other instanceof PasterClip)) {
                    Matrix otherGlobalMatrix = touchContainer.getGlobalMatrix(other);
                    otherBounds.set(0, 0, other.getWidth(), other.getHeight());
                    otherGlobalMatrix.mapRect(otherBounds);

                    if (isRotateSquare && RotationHelper.isRightAngle(otherGlobalMatrix)) {
                        if (Math.abs(otherBounds.top - top) <= snapYThreshold) {
                            snaps.add(new TranslateSnap(other, TYPE.TOP, otherBounds.top - top));
                        }
                        if (Math.abs(otherBounds.bottom - bottom) <= snapYThreshold) {
                            snaps.add(new TranslateSnap(other, TYPE.BOTTOM, otherBounds.bottom - bottom));
                        }
                    }

                    if (Math.abs(otherBounds.centerY() - centerY) <= snapYThreshold) {
                        snaps.add(new TranslateSnap(other, TYPE.CENTER_Y, otherBounds.centerY() - centerY));
                    }
                }
            }
        }

        List<TranslateSnap> bestYSnaps = null;
        if (snaps.size() > 0) {
            bestYSnaps = new ArrayList<>();
            float bestOffset = Float.MAX_VALUE;
            for (TranslateSnap snap : snaps) {
                float absOffset = Math.abs(snap.offset);
                if (absOffset - 1 < bestOffset && bestOffset < absOffset + 1) {
                    bestYSnaps.add(snap);
                } else if (bestOffset > absOffset) {
                    bestYSnaps.clear();
                    bestYSnaps.add(snap);
                    bestOffset = absOffset;
                }
            }
        }

        float xOffset = 0;
        float yOffset = 0;
        boolean snapX = false;
        boolean snapY = false;

        // The first kept snap sets the applied offset; the rest lie within 1px of it and are kept
        // only for drawing.
        if (bestXSnaps != null && bestXSnaps.size() > 0) {
            this.snapX.addAll(bestXSnaps);
            xOffset = bestXSnaps.get(0).offset;
            snapX = true;
        }
        if (bestYSnaps != null && bestYSnaps.size() > 0) {
            this.snapY.addAll(bestYSnaps);
            yOffset = bestYSnaps.get(0).offset;
            snapY = true;
        }

        matrix.postTranslate(xOffset / scaleX, yOffset / scaleY);

        return new Pair<>(snapX, snapY);
    }

    public TouchHost touchContainer;

    public TouchTranslateAttacher(TouchHost touchContainer) {

        this.touchContainer = touchContainer;
        this.snapThreshold = VideoUtils.dpToPxWithContext(VideoUtils.appContext, 30);
    }

    /**
     * globalBaseMatrix maps the dragged clip to the screen. The paint is switched to dashes for
     * clip guides and reset to no path effect after each one, so solid center ticks stay solid.
     */
    public void drawSnapGuides(Canvas canvas, Matrix globalBaseMatrix, Touchable clip, Paint paint) {
        bounds.set(0, 0, clip.getWidth(), clip.getHeight());
        globalBaseMatrix.mapRect(bounds);

        int width = touchContainer.getMeasuredWidth();
        int height = touchContainer.getMeasuredHeight();

        if (snapX != null && snapX.size() > 0) {
            for (TranslateSnap snap : snapX) {
                Touchable other = snap.clip;
                // View center: solid ticks of snapThreshold length at the top and bottom edges;
                // width / 2 is integer division, so 1081 gives 540.
                if (other == null && snap.type == TYPE.CENTER_X) {
                    float centerX = width / 2;
                    canvas.drawLine(centerX, 0, centerX, snapThreshold, paint);
                    canvas.drawLine(centerX, height - snapThreshold, centerX, height, paint);
                } else {
                    otherBounds.set(0, 0, other.getWidth(), other.getHeight());
                    touchContainer.getGlobalMatrix(other).mapRect(otherBounds);
                    // Dash and gap are each four stroke widths; for example, a 3px stroke gives
                    // 12px on and 12px off.
                    float len = paint.getStrokeWidth() * 4;
                    paint.setPathEffect(new DashPathEffect(new float[]{len, len}, 0));
                    switch (snap.type) {
                        case LEFT:
                            // Edge lines run from the higher top to the lower bottom of the two
                            // boxes, so they connect both clips.
                            canvas.drawLine(bounds.left, Math.min(bounds.top, otherBounds.top),
                                    bounds.left, Math.max(bounds.bottom, otherBounds.bottom), paint);
                            break;
                        case RIGHT:
                            canvas.drawLine(bounds.right, Math.min(bounds.top, otherBounds.top),
                                    bounds.right, Math.max(bounds.bottom, otherBounds.bottom), paint);
                            break;
                        case CENTER_X:
                            // A vertical line from this clip's center to the other clip's center
                            // height.
                            canvas.drawLine(bounds.centerX(), bounds.centerY(),
                                    bounds.centerX(), otherBounds.centerY(), paint);
                            break;
                    }
                    paint.setPathEffect(null);
                }
            }
        }

        if (snapY != null && snapY.size() > 0) {
            for (TranslateSnap snap : snapY) {
                Touchable other = snap.clip;
                if (other == null && snap.type == TYPE.CENTER_Y) {
                    float centerY = height / 2;
                    canvas.drawLine(0, centerY, snapThreshold, centerY, paint);
                    canvas.drawLine(width - snapThreshold, centerY, width, centerY, paint);
                } else {
                    otherBounds.set(0, 0, other.getWidth(), other.getHeight());
                    touchContainer.getGlobalMatrix(other).mapRect(otherBounds);
                    float len = paint.getStrokeWidth() * 4;
                    paint.setPathEffect(new DashPathEffect(new float[]{len, len}, 0));
                    switch (snap.type) {
                        case TOP:
                            // Edge lines span from the leftmost left to the rightmost right of the
                            // two boxes.
                            canvas.drawLine(Math.min(bounds.left, otherBounds.left), bounds.top,
                                    Math.max(bounds.right, otherBounds.right), bounds.top, paint);
                            break;
                        case BOTTOM:
                            canvas.drawLine(Math.min(bounds.left, otherBounds.left), bounds.bottom,
                                    Math.max(bounds.right, otherBounds.right), bounds.bottom, paint);
                            break;
                        case CENTER_Y:
                            canvas.drawLine(bounds.centerX(), bounds.centerY(),
                                    otherBounds.centerX(), bounds.centerY(), paint);
                            break;
                    }
                    paint.setPathEffect(null);
                }
            }
        }
    }

    /**
     * After this call, drawSnapGuides draws nothing until snapTranslate finds new snaps.
     */
    public void clearSnaps() {
        snapX.clear();
        snapY.clear();
    }

    /**
     * LEFT, RIGHT and CENTER_X snaps go into snapX; TOP, BOTTOM and CENTER_Y snaps go into snapY.
     */
    public enum TYPE {
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        CENTER_Y,
        CENTER_X
    }
}
