/*
 * Draws a marker for the selected clip over the video preview by mapping clip coordinates into
 * view coordinates. A base matrix fits the source video size into the measured view size.
 * onMeasure refits it, and hands a copy to the MatrixMapper listener, whenever the video or view
 * size changes. notifySelect stores the clip and redraws, and onDraw then composes the clip's
 * matrix at the listener's duration with its crop, touch and base matrices through getClipMatrix
 * and getGlobalMatrix.
 */
package com.eltator.vanilla.activity.video.widget.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.library.video.bean.clip.ClipMatrix;

import app.media.library.video.touch.Touchable;
import app.editor.selector.MatrixMapper;
import app.overlay.handle.ClipCallback;
import app.overlay.handle.TouchMarker;

import java.util.HashMap;
import java.util.Map;

/**
 * 2D追踪素材的触摸容器
 */
public final class Tracker2DTouchContainer extends View {

    public Tracker2DTouchContainer(Context context) {
        this(context, null);
    }

    public Tracker2DTouchContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tracker2DTouchContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps source-video pixels into this view, fitted and centered. It stays identity until
     * setVideoMatrixInternal has run with a changed size.
     */
    private final Matrix mBaseMatrix = new Matrix();

    /**
     * Last source size given to setVideoMatrixInternal; onMeasure refits only when both values are
     * positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * View size the base matrix was last fitted to, so a resize with the same video still triggers
     * a refit.
     */
    private int mVideoMatrixViewWidth;
    private int mVideoMatrixViewHeight;

    private TouchMarker mMatrixListener;
    private ClipCallback mListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long mLastSelectMilliseconds;
    private Touchable mSelected;

    /**
     * Returns the clip's matrix at the listener's duration. When an extra matrix is stored under
     * the clip's id, it is post-concatenated into a new ClipMatrix built from that matrix, so it
     * applies after the clip's own transform.
     */
    private ClipMatrix getClipMatrix(Touchable clip) {
        ClipMatrix matrix = clip.getMatrix(mListener.getDuration());

        Matrix animationMatrix = mAnimationMatrixMap.get(clip.getId());
        if (animationMatrix == null) {
            return matrix;
        } else {
            ClipMatrix finalMatrix = new ClipMatrix(matrix);
            finalMatrix.postConcat(animationMatrix);
            return finalMatrix;
        }
    }

    /**
     * Builds a fresh matrix that maps points through the crop matrix and the touch matrix (each
     * skipped when null), then the given base matrix, and finally this view's fitting matrix.
     * postConcat order matters: swapping the steps would scale or shift in the wrong coordinate
     * space.
     */
    public final Matrix getGlobalMatrix(Touchable clip, Matrix globalBaseMatrix) {
        Matrix matrix = new Matrix();
        Matrix cropMatrix = clip.getCropMatrix();
        if (cropMatrix != null) {
            matrix.postConcat(cropMatrix);
        }
        Matrix touchMatrix = clip.getTouchMatrix();
        if (touchMatrix != null) {
            matrix.postConcat(touchMatrix);
        }
        matrix.postConcat(globalBaseMatrix);
        matrix.postConcat(mBaseMatrix);
        return matrix;
    }

    /**
     * Extra per-clip matrices keyed by clip id, which getClipMatrix consults on every draw.
     */
    private final Map<String, Matrix> mAnimationMatrixMap = new HashMap<>();

    /**
     * Passing null clears the selection; invalidate makes onDraw pick up the change.
     */
    public final void notifySelect(Touchable clip) {
        mSelected = clip;
        mLastSelectMilliseconds = SystemClock.elapsedRealtime();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore keep the concatenated clip transform from leaking into later drawing on
        // this canvas.
        canvas.save();

        Touchable selected = mSelected;
        if (selected != null) {
            ClipMatrix clipMatrix = getClipMatrix(selected);

            // The clip's own ClipMatrix is passed as the global base, so the canvas maps clip
            // space through the crop, touch, clip and fitting matrices in turn.
            canvas.concat(getGlobalMatrix(selected, clipMatrix));
            canvas.drawRect(new Rect(), paint);
        }

        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The stored fields are passed back in, so only a change of measured view size can pass
        // the check in setVideoMatrixInternal from here.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            setVideoMatrixInternal(mVideoWidth, mVideoHeight);
        }
    }

    private void setVideoMatrixInternal(int mSourceWidth, int mSourceHeight) {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // Example: a 1920x1080 source in a 1080x1920 view scales by min(1080/1920, 1920/1080) =
        // 0.5625 to 1080x607.5, then shifts down by (1920-607.5)/2 = 656.25.
        if (mVideoHeight != mSourceHeight || mVideoWidth != mSourceWidth
                || mVideoMatrixViewWidth != viewWidth || mVideoMatrixViewHeight != viewHeight) {
            RectF src = new RectF(0f, 0f, mSourceWidth, mSourceHeight);
            RectF dst = new RectF(0f, 0f, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            invalidate();

            ((MatrixMapper) mMatrixListener).mapRectToSize(
                    new Matrix(mBaseMatrix), mSourceWidth, mSourceHeight
            );
        }

        // Stored after the check, so the next call compares against the size that was just fitted.
        mVideoWidth = mSourceWidth;
        mVideoHeight = mSourceHeight;
        mVideoMatrixViewWidth = viewWidth;
        mVideoMatrixViewHeight = viewHeight;
    }

}
