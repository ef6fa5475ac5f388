/*
 * Draws a strip of square thumbnails spread across a clip's play duration, with a vertical
 * progress line over it, and turns touches into progress changes that seek the activity's video.
 * setItem must run before drawing or touching has any effect, because onDraw bails out while no
 * loader exists and setProgress reads mClip. Thumbnail spacing depends on the measured width, so
 * the loader is built only once the view has a size, either at once or on the next pre-draw pass.
 * The loader's dispatcher is released when a new loader replaces it and when the view leaves the
 * window. Recognition results reach the loader's mask handler thread through
 * notifyRecognizeFinish.
 */
package com.eltator.vanilla.activity.video.matrix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.MaskThumbnail;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.widget.seek.module.thumbnail.thumbnail.thread.MaskThumbnailHandlerThread;
import com.eltator.vanilla.activity.video.VideoMatrixActivity;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import recognize.mask.RecognizeTrack;
import recognize.mask.map.RecognizedMap;
import g.p.k.i.videoedit.MatrixSeekChangeListener;
import g.p.k.i.videoedit.MatrixSeekTouchListener;
import app.timeline.thumbnail.FrameThumbnailLoader;
import app.timeline.thumbnail.ClipThumbnailLoader;
import app.timeline.thumbnail.ThumbnailLoader;
import app.timeline.thumbnail.ThumbnailTarget;
import app.timeline.thumbnail.ThumbnailRefreshListener;
import app.thumbnail.task.dispatch.BaseThumbnailTaskDispatcher;
import app.thumbnail.task.preload.MaskPreloadTaskDispatcher;
import app.core.VideoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Progress is kept as a fraction in [0, 1] of the clip's play duration; rect is the on-screen
 * destination of one thumbnail and rect2 the centre crop taken from its bitmap.
 */
public class ThumbnailSeekBar extends View {
    private float mProgress;
    private RectF rect = new RectF();
    private Rect rect2 = new Rect();

    private ProgressChangedListener mListener;
    private Paint mLinePaint = new Paint();

    private int mThumbnailSize;
    private Video mClip;
    private VideoAttachItem mAttachItem;

    private int mLineHeight;
    private int mLineTop;

    private ThumbnailTarget mThumbLoader;

    public ThumbnailSeekBar(Context context) {
        super(context);
        init();
    }

    public ThumbnailSeekBar(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public ThumbnailSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sizes are in dp and converted to pixels: 30dp thumbnails, a 40dp progress line starting 2dp
     * from the top, and a 2.5dp round-capped stroke.
     */
    private void init() {
        mThumbnailSize = VideoUtils.dpToPxWithContext(getContext(), 30);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.parseColor("#FF007AFF"));
        mLinePaint.setStrokeWidth(VideoUtils.dpToPxWithContext(getContext(), 2.5f));
        mLineHeight = VideoUtils.dpToPxWithContext(getContext(), 40);
        mLineTop = VideoUtils.dpToPxWithContext(getContext(), 2);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the thumbnail dispatcher of the current loader so its pending work stops with the
        // view.
        if (mThumbLoader != null) {
            ((ThumbnailLoader)mThumbLoader).dispatcher.release();
        }
    }

    /**
     * Only a FrameThumbnailLoader is used here, because its dispatcher is cast to the mask preload
     * dispatcher and its handler to the mask handler thread; other loaders ignore the result.
     */
    public void notifyRecognizeFinish(RecognizedMap map, int index) {
        if(mThumbLoader instanceof FrameThumbnailLoader) {
            MaskPreloadTaskDispatcher dispatcher = (MaskPreloadTaskDispatcher) ((FrameThumbnailLoader)mThumbLoader).dispatcher;
            MaskThumbnailHandlerThread thread = (MaskThumbnailHandlerThread) dispatcher.handler;
            // 图片类型的识别结果只取第0帧
            thread.offer(map, !map.isVideo() ? 0 : index);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float halfLineWidth;
        float minusSideLen;
        float scale;
        long x;
        long playDuration;
        float top;
        if(mThumbLoader == null) {
            return;
        }

        // Centres the thumbnails inside the progress line's vertical span: with 40dp and 30dp this
        // gives (40 - 30) / 2 + 2 = 7dp.
        top = (mLineHeight - mThumbnailSize) * 1f / 2 + mLineTop;
        playDuration = mClip.getPlayDuration();
        // Pixels per unit of play time. For example, a 600px width over a duration of 10000 gives
        // 0.06, so a 60px thumbnail covers 1000 units and tiles land at times 0, 1000 … 9000, at x
        // = 0 … 540.
        scale = getMeasuredWidth() * 1f / playDuration;
        x = 0;
        while (x < playDuration) {
            // A thumbnail not loaded yet falls back to the shared placeholder; if that is also
            // null the tile is skipped but x still advances.
            Bitmap bitmap = ((ThumbnailLoader)mThumbLoader).thumbnail.getBitmap(x);
            if(bitmap == null) {
                bitmap =  MaskThumbnail.Companion.getSPlaceHolder();
            }
            if(bitmap != null) {
                float xScale = x * scale;
                rect.set(xScale, top, xScale + mThumbnailSize, top + mThumbnailSize);

                //用来计算最终crop的bitmap的大小,要保证该值和rect的宽高比一样
                float targetBitmapWidth;
                float targetBitmapHeight;

                // 如果bitmap的宽高比小于视图的宽高比,则基于width进行缩放判断
                if (bitmap.getWidth() * 1.0f / bitmap.getHeight() < rect.width() * 1.0f / rect.height()) {
                    targetBitmapWidth = bitmap.getWidth();
                    targetBitmapHeight = ((targetBitmapWidth * rect.height()) / rect.width());
                } else {
                    targetBitmapHeight = bitmap.getHeight();
                    targetBitmapWidth = ((targetBitmapHeight * rect.width()) / rect.height());
                }
                this.rect2.left = (int) ((bitmap.getWidth() - targetBitmapWidth) / 2);
                this.rect2.top = (int) ((bitmap.getHeight() - targetBitmapHeight) / 2);
                this.rect2.right = (int) (this.rect2.left + targetBitmapWidth);
                this.rect2.bottom = (int) (this.rect2.top + targetBitmapHeight);
                canvas.drawBitmap(bitmap, this.rect2, this.rect, null);
            }
            x = (long) (mThumbnailSize / scale + x);
        }

        // Insets the line by half its stroke so that progress 0 and 1 still draw the whole stroke
        // inside the view; setProgressByX uses the same inset to invert this mapping.
        halfLineWidth = mLinePaint.getStrokeWidth() / 2;
        minusSideLen = getMeasuredWidth() - halfLineWidth * 2f;
        float xProgress = mProgress * minusSideLen + halfLineWidth;
        canvas.drawLine(xProgress, mLineTop, xProgress, mLineTop + mLineHeight, mLinePaint);
    }

    /**
     * Clamps first, so touches past either edge settle on 0 or 1. Redraws every time, but seeks
     * only when notify is set and a listener exists; toSeek adds a mask auto-segmentation seek on
     * the activity's video at the same time.
     */
    public void setProgress(float progress, boolean notify, boolean toSeek) {
        progress = Math.min(1, Math.max(0, progress));
        mProgress = progress;
        invalidate();

        if (!notify || mListener == null) {
            return;
        }

        long time = (long) (mProgress * mClip.getPlayDuration());
        // The listener must be a MatrixSeekTouchListener, because its activity is read directly.
        VideoMatrixActivity activity = ((MatrixSeekTouchListener) mListener).activity;
        activity.mVideo.seekTo(time);
        if (toSeek && activity.maskPresenter != null) {
            List<RecognizeTrack> tracks = new ArrayList<>();
            tracks.add((RecognizeTrack) activity.video);
            activity.maskPresenter.doSeekMaskAutoSeg(tracks, time);
        }
    }

    private void setProgressByX(float x, boolean toSeek) {
        float halfLineWidth = mLinePaint.getStrokeWidth() / 2;
        float minusSideLen = getMeasuredWidth() - halfLineWidth * 2f;
        float newProgress = (x - halfLineWidth) / minusSideLen;
        setProgress(newProgress, true, toSeek);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setProgressByX(event.getX(), false);
                break;
            case MotionEvent.ACTION_UP:
                setProgressByX(event.getX(), true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setProgressByX(event.getX(), true);
                break;
        }
        return true;
    }

    /**
     * Records one timestamp per thumbnail width, from 0 up to and including the play duration, and
     * uses the same map both to request mask auto-segmentation and to build the loader. With the
     * example above it holds 0, 1000 … 10000, which is 11 entries, whereas onDraw stops before
     * 10000.
     */
    private void setItemInternal(final VideoActivityHolder holder) {
        Map<Video, List<Long>> data = new HashMap<>();
        List<Long> thumbnailRecorder = new ArrayList<>();
        long playDuration = mClip.getPlayDuration();
        float scale = getMeasuredWidth() * 1f / playDuration;
        long restDuration = (long) (mThumbnailSize / scale);
        for(long x = 0L; x <= playDuration; x += restDuration) {
            thumbnailRecorder.add(x);
        }
        data.put(mClip, thumbnailRecorder);
        if(holder != null) {
            // The holder must be a MatrixSeekChangeListener, because its activity is read directly
            // to register the recognition callback.
            VideoMatrixActivity activity = ((MatrixSeekChangeListener) holder).activity;
            MaskPresenter presenter = activity.maskPresenter;
            if (presenter != null) {
                presenter.addDefaultCallback(activity.recognitionListener);
                List<RecognizeTrack> tracks = new ArrayList<>();
                tracks.add((RecognizeTrack) activity.video);
                activity.maskPresenter.doThumbMaskAutoSeg(tracks, 0L, data);
            }
        }
        if (mThumbLoader != null) {
            ((ThumbnailLoader)mThumbLoader).dispatcher.release();
        }
        // A recognizable clip gets a frame loader, which notifyRecognizeFinish relies on; any
        // other clip gets a clip loader.
        if(mClip instanceof RecognizeTrack) {
            mThumbLoader = new FrameThumbnailLoader(this, mClip, data);
        }else {
            mThumbLoader = new ClipThumbnailLoader(this, mClip, data);
        }
        ThumbnailLoader loader = (ThumbnailLoader) mThumbLoader;
        BaseThumbnailTaskDispatcher dispatcher = loader.dispatcher;
        // The result listener is registered on the handler before fetchThumbnail.
        dispatcher.handler.onTaskResult(new ThumbnailRefreshListener(loader));
        loader.thumbnail = loader.dispatcher.fetchThumbnail(loader.video);
    }

    public void setItem(final Video clip, final VideoActivityHolder holder) {
        this.mClip = clip;
        mAttachItem = clip.getAttachItem();
        // Without a measured size the thumbnail spacing would divide by zero width, so the work
        // waits for a one-shot pre-draw callback. That callback removes itself and returns false
        // to cancel the current draw pass.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            setItemInternal(holder);
        } else {
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    setItemInternal(holder);
                    return false;
                }
            });
        }
    }

    public void setOnProgressChangedListener(ProgressChangedListener listener) {
        this.mListener = listener;
    }

    public interface VideoActivityHolder{
    }

    public interface ProgressChangedListener {
    }
}
