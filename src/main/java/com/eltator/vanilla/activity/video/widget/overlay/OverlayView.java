package com.eltator.vanilla.activity.video.widget.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.overlay.Overlay;
import com.eltator.vanilla.activity.video.widget.overlay.type.BaseOverlay;

import app.modules.media.video.player.VideoOperator;
import app.modules.editor.video.widget.overlay.mask.type.BboxOverlay;
import app.modules.editor.video.widget.overlay.mask.type.BorderOverlay;
import app.modules.editor.video.widget.overlay.mask.type.ConfidenceOverlay;
import app.modules.editor.video.widget.overlay.mask.type.IOverlay;
import app.modules.editor.video.widget.overlay.mask.type.LineXOverlay;
import app.modules.editor.video.widget.overlay.mask.type.LineYOverlay;
import app.modules.editor.video.widget.overlay.mask.type.MaskOverlay;
import app.modules.editor.video.widget.overlay.mask.type.OnOverlayChangedListener;
import app.modules.editor.video.widget.overlay.mask.type.PointOverlay;

/**
 * Hosts at most one overlay at a time. Drawing, touch and fitting are delegated to it, and a null
 * overlay leaves the view inert.
 */
public class OverlayView extends View {

    private IOverlay mOverlay;
    private OnOverlayChangedListener mListener;
    private Video mVideo;
    private VideoOperator mVideoOp;

    private Overlay.TYPE mCurrentType;

    /**
     * Returns false and keeps the current overlay and its edits when the type is unchanged. Any
     * other type discards the old overlay and builds a new one, and null removes it.
     */
    public boolean setType(@Nullable Overlay.TYPE type, Overlay overlay) {
        if (mCurrentType == type) {
            return false;
        }
        mCurrentType = type;
        if (type == null) {
            mOverlay = null;
        } else {
            // overlay implementation chosen by the position of the type in Overlay.TYPE
            switch (type.ordinal()) {
                case 0:
                    mOverlay = new PointOverlay(this);
                    break;
                case 1:
                    mOverlay = new BboxOverlay(this);
                    break;
                case 2:
                    mOverlay = new LineXOverlay(this);
                    break;
                case 3:
                    mOverlay = new MaskOverlay(this);
                    break;
                case 4:
                    mOverlay = new BorderOverlay(this);
                    break;
                case 5:
                    mOverlay = new LineYOverlay(this);
                    break;
                case 6:
                    mOverlay = new ConfidenceOverlay(this);
                    break;
                default:
                    mOverlay = null;
                    break;
            }
        }
        // bindVideo dereferences the stored video, so resetVideoSize must have supplied one before
        // a non-null type is set. bindVideo also resets scale, so fromOverlay must run after it
        // for restored values to win.
        if (mOverlay != null) {
            ((BaseOverlay) mOverlay).bindVideo(mVideo, mVideoOp);
            ((BaseOverlay) mOverlay).listener = mListener;
            ((BaseOverlay) mOverlay).updateFitMatrix();
            if (overlay != null) {
                mOverlay.fromOverlay(overlay);
            }
        }
        invalidate();

        return true;
    }

    /**
     * Without an active overlay, the given overlay's type is cleared and the same object is
     * returned. That may be null.
     */
    @Nullable
    public Overlay createOverlay(Overlay overlay) {
        if (mOverlay != null) {
            return mOverlay.toOverlay(overlay);
        } else {
            if (overlay != null) {
                overlay.setType(null);
            }
            return overlay;
        }
    }

    public IOverlay getIOverlay() {
        return mOverlay;
    }


    public OverlayView(Context context) {
        super(context);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mOverlay != null) {
            mOverlay.draw(canvas);
        }
    }

    /**
     * The fit matrix depends on the measured size, so it is rebuilt after every measure. bindVideo
     * requests layout to trigger this.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOverlay != null) {
            ((BaseOverlay) mOverlay).updateFitMatrix();
        }
    }

    /**
     * An active overlay consumes every event it receives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOverlay != null) {
            return mOverlay.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void refreshOverlay(Overlay overlay) {
        if (overlay == null) return;
        if (mOverlay == null) return;
        mOverlay.fromOverlay(overlay);
        invalidate();
    }

    /**
     * Stored for overlays created later by setType. Rebinding resets the current overlay's scale
     * to its default.
     */
    public void resetVideoSize(Video video, VideoOperator videoOperator) {
        mVideo = video;
        mVideoOp = videoOperator;
        if (mOverlay != null) {
            ((BaseOverlay) mOverlay).bindVideo(video, videoOperator);
        }
    }

    public void setOnOverlayChangedListener(OnOverlayChangedListener listener) {
        mListener = listener;
    }
}
