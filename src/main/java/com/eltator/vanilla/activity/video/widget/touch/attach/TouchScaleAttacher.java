/*
 * Snaps a clip's scale during a resize so that its width or height matches another showing clip of
 * the same kind, and draws bracket guides for each match. snapScale maps the clip and each
 * candidate into screen space through the host's global matrices. When RotationHelper.isRightAngle
 * accepts both matrices, it keeps ratios within 3% of 1, picks the one nearest 1 and post-scales
 * the touch matrix about the clip's center. The matches stay in snappedClips for drawScaleGuides,
 * so snapScale must run before drawing for the guides to show the latest gesture.
 */
package com.eltator.vanilla.activity.video.widget.touch.attach;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.eltator.library.video.bean.clip.PasterClip;
import com.eltator.library.video.bean.clip.Video;

import app.core.VideoUtils;
import app.media.library.video.touch.Touchable;
import app.overlay.handle.TouchHost;
import app.video.editor.rotation.RotationHelper;

import java.util.ArrayList;
import java.util.List;

public class TouchScaleAttacher {
    /**
     * Guide tick length in pixels, set from 10dp in the constructor.
     */
    public int snapThreshold;

    /**
     * One match: the other clip, which dimension matched, and the ratio of the other clip's size
     * to this clip's size in that dimension.
     */
    public static class ScaleSnap {

        public Touchable clip;
        public TYPE type;
        public float offset;

        public ScaleSnap(Touchable clip, TYPE type, float offset) {
            this.clip = clip;
            this.type = type;
            this.offset = offset;
        }
    }

    /**
     * Scratch rectangles reused across calls; their contents are meaningful only inside the method
     * that last set them.
     */
    public RectF bounds = new RectF();
    public RectF otherBounds = new RectF();

    /**
     * Matches from the last snapScale call, best ratio first; empty when no snap happened.
     */
    public List<ScaleSnap> snappedClips = new ArrayList<>();

    public void snapScale(Touchable clip, Matrix touchMatrix) {
        // Cleared first so stale guides disappear even when this call finds nothing.
        snappedClips.clear();
        Matrix globalMatrix = touchContainer.getGlobalMatrix(clip, touchMatrix);

        bounds.set(0, 0, clip.getWidth(), clip.getHeight());
        globalMatrix.mapRect(bounds);

        boolean isRotateSquare = RotationHelper.isRightAngle(globalMatrix);
        List<ScaleSnap> snaps = new ArrayList<>();

        // Only right-angled clips scale-snap, because the mapped bounds of a rotated box are its
        // envelope, not its real edges.
        if(isRotateSquare) {

            List<Touchable> clips = touchContainer.getTouchClips();
            if (clips != null && clips.size() > 0) {
                for (Touchable other : clips) {
                    // Candidates are showing clips of the same kind (Video with Video, PasterClip
                    // with PasterClip) other than this clip.
                    if (other != clip && other.isShowing()
                            && ((clip instanceof Video && other instanceof Video)
                            || (clip instanceof PasterClip && other instanceof PasterClip)
                    )) {
                        Matrix otherGlobalMatrix = touchContainer.getGlobalMatrix(other);

                        otherBounds.set(0, 0, other.getWidth(), other.getHeight());
                        otherGlobalMatrix.mapRect(otherBounds);
                        if (RotationHelper.isRightAngle(otherGlobalMatrix)) {

                            // Example: an other clip 206px wide against 200px gives 1.03, which is
                            // accepted; 207px gives 1.035, which is rejected.
                            float widthRatio = otherBounds.width() / bounds.width();
                            if (0.97f <= widthRatio && widthRatio <= 1.03f) {
                                snaps.add(new ScaleSnap(other, TYPE.WIDTH, widthRatio));
                            }

                            float heightRatio = otherBounds.height() / bounds.height();
                            if (0.97f <= heightRatio && heightRatio <= 1.03f) {
                                snaps.add(new ScaleSnap(other, TYPE.HEIGHT, heightRatio));
                            }
                        }
                    }
                }
            }
        }

        if (snaps.size() <= 0) {
            return;
        }

        List<ScaleSnap> bestSnaps = new ArrayList<>();
        float bestOffset = Float.MAX_VALUE;

        for (ScaleSnap snap : snaps) {
            // Keeps every snap within 0.03 of the current best and moves a strictly closer one to
            // the front. Example: ratios 1.02 then 0.99; the first resets the list with best 0.02,
            // and the second (offset 0.01) lies within the window, so the list becomes [0.99,
            // 1.02] with best 0.01.
            float offset = Math.abs(snap.offset - 1);
            if (offset - 3.0f / 100 <= bestOffset && bestOffset <= offset + 3.0f / 100) {
                if (offset < bestOffset) {
                    bestSnaps.add(0, snap);
                    bestOffset = offset;
                } else {
                    bestSnaps.add(snap);
                }
            } else if (bestOffset > offset) {
                bestSnaps.clear();
                bestSnaps.add(snap);
                bestOffset = offset;
            }
        }

        if (bestSnaps.size() <= 0) {
            return;
        }

        snappedClips.addAll(bestSnaps);

        // Recomputed with touchMatrix alone, so the pivot is the clip's center in the space
        // touchMatrix works in.
        bounds.set(0, 0, clip.getWidth(), clip.getHeight());
        touchMatrix.mapRect(bounds);
        // Scaling by the ratio makes the matched dimension equal the other clip's; for example,
        // 0.99 turns a 200px width into 198px.
        float scale = bestSnaps.get(0).offset;
        touchMatrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());


    }

    /**
     * Supplies the clip list and the global matrices used to compare clips in screen space.
     */
    public TouchHost touchContainer;

    public TouchScaleAttacher(TouchHost touchContainer) {
        this.touchContainer = touchContainer;
        this.snapThreshold = VideoUtils.dpToPxWithContext(VideoUtils.appContext, 10);
    }

    /**
     * globalBaseMatrix should map the selected clip to the screen. Each matched clip gets its own
     * guide, while the selected clip gets at most one top guide and one right guide, however many
     * matches share a type.
     */
    public void drawScaleGuides(Canvas canvas, Matrix globalBaseMatrix, Touchable clip, Paint paint) {
        if (snappedClips.size() == 0) {
            return;
        }

        bounds.set(0, 0, clip.getWidth(), clip.getHeight());
        globalBaseMatrix.mapRect(bounds);
        boolean hasHorizontal = false;
        boolean hasVertical = false;
        for (ScaleSnap snap : snappedClips) {
            Touchable other = snap.clip;
            otherBounds.set(0, 0, other.getWidth(), other.getHeight());
            touchContainer.getGlobalMatrix(other).mapRect(otherBounds);

            if (snap.type == TYPE.WIDTH) {
                hasHorizontal = true;
                drawTopGuide(canvas, otherBounds, paint);
            } else {
                hasVertical = true;
                drawRightGuide(canvas, otherBounds, paint);
            }
        }

        if (hasHorizontal) {
            drawTopGuide(canvas, bounds, paint);
        }

        if (hasVertical) {
            drawRightGuide(canvas, bounds, paint);
        }

    }

    /**
     * Draws a bracket to the right of the box: short horizontal ticks out from the top and bottom
     * right corners, joined by a vertical line halfway along them. snapThreshold / 2 is integer
     * division, so 25px gives a 12px offset.
     */
    public final void drawRightGuide(Canvas canvas, RectF bounds, Paint paint) {
        float x1 = bounds.right;
        float x2 = bounds.right + snapThreshold;
        float scaleX = bounds.right + snapThreshold / 2;
        float y1 = bounds.top;
        float y2 = bounds.bottom;

        canvas.drawLine(x1, bounds.top, x2, y1, paint);
        canvas.drawLine(scaleX, bounds.top, scaleX, bounds.bottom, paint);
        canvas.drawLine(bounds.right, bounds.bottom, x2, y2, paint);
    }

    /**
     * Draws a bracket above the box: short vertical ticks up from both top corners, joined by a
     * horizontal line halfway up them.
     */
    public final void drawTopGuide(Canvas canvas, RectF bounds, Paint paint) {
        float y1 = bounds.top;
        float y2 = bounds.top - snapThreshold;
        float scaleY = bounds.top - snapThreshold / 2;
        float x1 = bounds.left;

        canvas.drawLine(bounds.left, y1, x1, y2, paint);
        canvas.drawLine(bounds.left, scaleY, bounds.right, scaleY, paint);
        canvas.drawLine(bounds.right, bounds.top, bounds.right, y2, paint);
    }

    /**
     * WIDTH matches draw a guide over the top edge; HEIGHT matches draw one beside the right edge.
     */
    public enum TYPE {
        WIDTH,
        HEIGHT
    }
}
