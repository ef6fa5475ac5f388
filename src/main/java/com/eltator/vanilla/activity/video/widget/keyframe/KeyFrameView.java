/*
 * Draws the keyframe path of the selected clip over the video preview. Each keyframe's transform
 * places the centre of the clip's attachment; these centres are joined by dashed lines in time
 * order and marked with an off icon. The keyframe at the playback position is then marked with an
 * on icon. link must be called first: it supplies the editors that provide the selected clip, the
 * video size and the current position, and it registers a listener for clip position and matrix
 * changes.
 */
package com.eltator.vanilla.activity.video.widget.keyframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.IAttachSize;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.flag.ClipDirtyFlag;
import com.eltator.library.video.bean.keyframe.IKeyFrameClip;
import com.eltator.library.video.bean.keyframe.KeyFrame;
import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.sync.SyncController;
import app.video.editor.tracking.KeyFrameInvalidateListener;
import app.media.library.video.touch.Touchable;
import app.video.effect.TimelineEditor;

import java.util.Map;
import java.util.TreeMap;

public class KeyFrameView extends View {

    private Paint mLinePaint;

    /**
     * Icons for an ordinary keyframe point and for the point at the current playback position.
     */
    private Drawable mPointDrawable;
    private Drawable mPointOnDrawable;

    /**
     * Source of the selected clip.
     */
    private app.video.editor.timeline.TimelineEditor mPresenterManager;

    /**
     * Source of the video frame size and the playback position.
     */
    private TimelineEditor mVideoOp;

    /**
     * Fits video coordinates into the view; it is rebuilt on each draw so points follow size
     * changes.
     */
    private Matrix mBaseMatrix = new Matrix();

    /**
     * Scratch objects reused by convertToPoint; mDrawTree holds each keyframe's point keyed by its
     * time, so iteration runs in time order.
     */
    private Matrix mDrawMatrix = new Matrix();
    private RectF mDrawRect = new RectF();
    private TreeMap<Long, PointF> mDrawTree = new TreeMap<>();

    private RectF videoRect = new RectF();

    private RectF viewRect = new RectF();

    public KeyFrameView(Context context) {
        super(context);

        init();
    }

    public KeyFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Applies the keyframe matrix to the attachment's width × height box, then the video-to-view
     * fit, and returns the box centre. E.g. a 1920×1080 video in a 960×600 view scales by 0.5 with
     * a 30 px top offset, so a 200×100 box under an identity matrix centres at (50, 55).
     */
    private PointF convertToPoint(IAttachSize attachSize, Matrix matrix) {
        mDrawMatrix.set(matrix);
        mDrawMatrix.postConcat(mBaseMatrix);
        mDrawRect.set(0, 0, attachSize.getWidth(), attachSize.getHeight());
        mDrawMatrix.mapRect(mDrawRect);
        float x = mDrawRect.centerX();
        float y = mDrawRect.centerY();
        return new PointF(x, y);
    }

    private void drawLine(Canvas canvas, PointF pt1, PointF pt2) {
        canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, mLinePaint);
    }

    private void drawPoint(Canvas canvas, PointF point, boolean isOn) {
        Drawable drawable = isOn ? mPointOnDrawable : mPointDrawable;
        float x = point.x;
        float y = point.y;
        // Centres the icon on the point at its intrinsic size.
        drawable.setBounds((int) (x - drawable.getIntrinsicWidth() / 2),
                (int) (y - drawable.getIntrinsicHeight() / 2),
                (int) (x + drawable.getIntrinsicWidth() / 2),
                (int) (y + drawable.getIntrinsicHeight() / 2));
        drawable.draw(canvas);
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLinePaint.setStrokeWidth(VideoUtils.dpToPx(1.0f));
        mLinePaint.setColor(Color.parseColor("#ffffff"));
        // Dashes of 4 px on and 4 px off, starting with a dash.
        mLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        mPointDrawable = getContext().getDrawable(R.drawable.bt_bg_key_frame_off);
        mPointOnDrawable = getContext().getDrawable(R.drawable.bt_bg_key_frame_on);
    }

    private void reMeasureInternal() {
        if (mVideoOp == null) return;
        mBaseMatrix.reset();
        videoRect.set(0, 0, mVideoOp.getVideoWidth(), mVideoOp.getVideoHeight());
        viewRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // CENTER keeps the aspect ratio and centres the scaled video, leaving equal bars on the
        // two sides it does not fill.
        mBaseMatrix.setRectToRect(videoRect, viewRect, Matrix.ScaleToFit.CENTER);
    }

    public void link(app.video.editor.timeline.TimelineEditor presenterManager, TimelineEditor videoOp, SyncController storage) {
        mPresenterManager = presenterManager;
        mVideoOp = videoOp;
        // The listener is registered for Clip changes that carry the position or matrix dirty
        // flag.
        storage.addListener(ClipDirtyFlag.POSITION_DIRTY | ClipDirtyFlag.MATRIX_DIRTY,
                Clip.class,
                new KeyFrameInvalidateListener(this)
        );
        // Requests a new layout, and with it a redraw, now that the sources are set.
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped unless link has run and the selected clip has keyframes available, is
        // a showing Touchable, has a sized attachment and has at least one unmodified keyframe.
        if (mPresenterManager == null) return;
        Clip clip = mPresenterManager.getSelectedClip();
        if (clip == null) return;
        if (!(clip instanceof IKeyFrameClip)) return;
        IKeyFrameClip keyFrameClip = (IKeyFrameClip) clip;
        if (!keyFrameClip.isKeyFramesAvailable()) {
            return;
        }
        if (!(clip instanceof Touchable)) {
            return;
        }
        Touchable touchable = (Touchable) clip;
        if (!touchable.isShowing()) {
            return;
        }
        IAttachItem attachItem = clip.getAttachItem();
        if (!(attachItem instanceof IAttachSize)) return;
        Map<Long, KeyFrame> keyFrames = keyFrameClip.getKeyFrames().getUnModifierFrames();
        if (keyFrames == null || keyFrames.size() == 0) return;
        // Refits before mapping, so points use the current view and video sizes.
        reMeasureInternal();
        mDrawTree.clear();
        for (Map.Entry<Long, KeyFrame> entry : keyFrames.entrySet()) {
            mDrawTree.put(entry.getKey(), convertToPoint((IAttachSize) attachItem, entry.getValue().getMatrix()));
        }
        for (Map.Entry<Long, PointF> entry : mDrawTree.entrySet()) {
            // higherEntry gives the next keyframe in time, so lines join only consecutive
            // keyframes and the last one starts no line.
            Map.Entry<Long, PointF> next = mDrawTree.higherEntry(entry.getKey());
            if (next != null) {
                drawLine(canvas, entry.getValue(), next.getValue());
            }
        }
        // Points are drawn after the lines so the icons cover the line ends.
        for (Map.Entry<Long, PointF> entry : mDrawTree.entrySet()) {
            drawPoint(canvas, entry.getValue(), false);
        }
        // The current keyframe comes from the clip at the playback position and is drawn last with
        // the on icon, above the others.
        long currentPosition = mVideoOp.getCurrentPosition();
        KeyFrame keyFrame = keyFrameClip.getKeyFrame(currentPosition);
        PointF point = convertToPoint((IAttachSize) attachItem, keyFrame.getMatrix());
        drawPoint(canvas, point, true);
    }
}
