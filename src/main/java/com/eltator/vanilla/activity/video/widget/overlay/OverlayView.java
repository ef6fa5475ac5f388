/*
 * Hosts at most one interactive overlay editor, picked by setType, and hands drawing, measuring
 * and touch handling to it. The video, timeline editor and change listener are kept in fields so
 * an editor created later gets bound to them, and the setters also push new values into the
 * current editor. Editor state goes in through fromOverlay and comes out through toOverlay. Every
 * editor is cast to BaseOverlay, so the editor classes built here must extend it or the cast
 * throws.
 */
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

import app.video.effect.TimelineEditor;
import app.video.overlay.FlipOverlay;
import app.video.overlay.HeartOverlay;
import app.video.overlay.LineOverlay;
import app.video.overlay.LongLegsOverlay;
import app.video.overlay.OvalOverlay;
import app.video.overlay.OverlayItem;
import app.video.overlay.RoundingOverlay;
import app.video.overlay.ScaleCallback;
import app.video.overlay.StarOverlay;

public class OverlayView extends View {

    private OverlayItem mOverlay;
    private ScaleCallback mListener;
    private Video mVideo;
    private TimelineEditor mVideoOp;

    private Overlay.TYPE mCurrentType;

    /**
     * Returns false and keeps the current editor when the type is unchanged. Otherwise the old
     * editor is dropped and a fresh one is built, so any state not read through createOverlay
     * beforehand is lost. A non-null type expects resetVideoSize to have run already, because
     * binding reads the video's attached item.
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
                // Cases follow the declaration order of Overlay.TYPE, so reordering its constants
                // changes which editor each type gets. Ordinals past 6 leave no editor.
                case 0:
                    mOverlay = new LineOverlay(this);
                    break;
                case 1:
                    mOverlay = new FlipOverlay(this);
                    break;
                case 2:
                    mOverlay = new RoundingOverlay(this);
                    break;
                case 3:
                    mOverlay = new OvalOverlay(this);
                    break;
                case 4:
                    mOverlay = new HeartOverlay(this);
                    break;
                case 5:
                    mOverlay = new StarOverlay(this);
                    break;
                case 6:
                    mOverlay = new LongLegsOverlay(this);
                    break;
                default:
                    mOverlay = null;
                    break;
            }
        }
        // Binding comes first because bindVideo resets scale to a default, and fromOverlay then
        // restores the saved scale. The fit matrix needs the video size from the operator.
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

    public OverlayItem getIOverlay() {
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

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mOverlay != null) {
            ((BaseOverlay) mOverlay).updateFitMatrix();
        }
    }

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
     * Rebinding the current editor also resets its scale from the new video's size. It then
     * requests a layout, which refits the editor in onMeasure.
     */
    public void resetVideoSize(Video video, TimelineEditor videoOperator) {
        mVideo = video;
        mVideoOp = videoOperator;
        if (mOverlay != null) {
            ((BaseOverlay) mOverlay).bindVideo(video, videoOperator);
        }
    }

    public void setOnOverlayChangedListener(ScaleCallback listener) {
        mListener = listener;
        if (mOverlay != null) {
            ((BaseOverlay) mOverlay).listener = listener;
        }
    }
}
