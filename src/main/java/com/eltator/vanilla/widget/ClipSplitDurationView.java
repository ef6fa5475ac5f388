/*
 * Renders a horizontally scrollable strip of square thumbnails for one video clip under a fixed
 * selection frame, and turns the strip's scroll offset into in and out points on the clip's
 * timeline. The frame is 68% of the view wide and stands for mSelectDuration, so the whole strip
 * is mMultiple times the frame's width. Call attachClip or attachAlbum first to set the clip and
 * duration; until then, getClip throws. After that, the rectangles are built or rebuilt by
 * initRect on size change. Touch input reaches onMove, onMoveStart and onMoveStop through the
 * touch presenter. These recompute the points, report them through ClipStateChangeCallback, and
 * ask the dispatcher for the thumbnails that are visible.
 */
package com.eltator.vanilla.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.attachitem.VideoAttachItem;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.activity.album.bean.album.AlbumResult;

import app.core.VideoUtils;
import versa.seg.log.Logger;
import app.thumbnail.task.ThumbnailFrameListener;
import app.thumbnail.task.dispatch.BaseThumbnailTaskDispatcher;
import app.thumbnail.task.dispatch.ThumbnailTaskDispatcher;
import app.ui.misc.TouchScrollController;
import app.ui.misc.TouchScrollController.OnMoveListener;
import app.ui.misc.TouchScrollController.TouchHost;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public final class ClipSplitDurationView extends View implements OnMoveListener, TouchHost {
    /**
     * Stays null until setClip runs; getClip throws while it is null.
     */
    public Video clip;
    private ClipStateChangeCallback clipStateChangeCallback;
    /**
     * Number of thumbnail slots across the full strip; initClipRect stores one more timestamp than
     * this count.
     */
    private int mBitmapCount;
    private float mDurationTextWidth;
    /**
     * Clip time under the left edge of the selection frame, in the same units as
     * getClip().getEnd().
     */
    private long mInPoint;

    /**
     *  视频和须要裁剪视频长度比例
     */
    private float mMultiple;

    /**
     * Clip time under the right edge of the selection frame.
     */
    private long mOutPos;
    /**
     * Horizontal shift of the strip from the frame's left edge; calculateInPosAndOutPos uses its
     * absolute value.
     */
    private float mScrollX;
    private long mSeek;
    private Thumbnail mThumbnail;
    private final float mClipHeight;
    private final float mDividerHeight;
    /**
     * Length of time the selection frame stands for, in the units of getEnd(); -1 until a clip is
     * attached.
     */
    private long mSelectDuration;
    private Paint mRectPaint;
    private Paint mDividerPaint;
    private Paint mTextPaint;
    private Paint mMaskPaint;
    private float mTopMargin;
    private float mRadius;
    private int mStrokeWidth;
    /**
     * Equal to the strip height, so each thumbnail is a square.
     */
    private final float mThumbnailSize;

    /**
     * 中间选择框
     */
    private RectF mCenterRect;
    /**
     * Thin vertical bar showing the current playback position; seekTo moves it.
     */
    private RectF mDividerRect;
    /**
     * Full-width row behind the strip, covered by the translucent mask.
     */
    private RectF mMaskRect;
    private int dip10;
    private String mDurationText;
    private final Matrix mMatrix;
    private final DecimalFormat format;
    private ThumbnailTaskDispatcher normalThumbnailPresenter;
    private RectF mThumbnailRect;
    private final int mBlueColor;
    private final int mMaskColor;

    /**
     * 滑动监听
     */
    private final TouchScrollController mTouchePresenter;

    /**
     * Full strip area; it is mMultiple times wider than the frame, and onMove shifts it by
     * mScrollX.
     */
    private RectF mClipRect;

    /**
     * 缩略图所代表的时间
     */
    private List<Long> mTimestamps;

    private float mTopTextHeight;

    /**
     * Sizes the strip and rebuilds the timestamp list. The early returns keep getClip from running
     * before a clip exists: with zero view width the frame is empty, and before attachClip
     * mMultiple is 0, so the slot count rounds to 0. For example, clipWidth 1000 px and thumbnails
     * 150 px give round(6.67) = 7 slots. Each slot spans end × 0.15, so with end 10,000,000 the
     * stored times are 0, 1,500,000, … 10,500,000.
     */
    private final void initClipRect() {
        if (getCenterRectWidth() <= 0.0F) {
            return;
        }
        float clipWidth = getClipWidth();
        mClipRect.left = mCenterRect.left;
        mClipRect.top = mCenterRect.top;
        mClipRect.right = mClipRect.left + clipWidth;
        mClipRect.bottom = mClipRect.top + mClipHeight;
        mBitmapCount = Math.round(clipWidth / mThumbnailSize);

        if (mBitmapCount <= 0) {
            return;
        }

        float multiple = mThumbnailSize / clipWidth;
        float endTime = getClip().getEnd() * multiple;
        if (mTimestamps != null) {
            mTimestamps.clear();
        }
        for (int i = 0; i <= mBitmapCount; i++) {
            if (mTimestamps != null) {
                mTimestamps.add(i * Math.round((double) endTime));
            }
        }

        // Takes a Thumbnail for this clip from the dispatcher's pool; drawClip reads decoded
        // bitmaps from it by timestamp.
        ThumbnailTaskDispatcher presenter = this.normalThumbnailPresenter;
        if (presenter == null) {
            mThumbnail = null;
        } else {
            mThumbnail = presenter.obtainThumbnail(presenter.pool, getClip());
        }

        loadThumbnail();

        calculateInPosAndOutPos();
        if (clipStateChangeCallback != null) {
            clipStateChangeCallback.onClipChanged();
        }
    }

    /**
     * Duration is in the units of getEnd(); the label divides it by 1E06 and adds "s". For
     * example, a 30,000,000 clip with a 10,000,000 selection gives mMultiple 3. The rectangles are
     * not rebuilt here, so they keep their old sizes until initRect or initClipRect runs again.
     */
    public final void attachClip(Video clip, long duration) {
        setClip(clip);
        this.mSelectDuration = duration;

        mDurationText = format.format(duration / 1E06) + "s";

        mDurationTextWidth = mTextPaint.measureText(mDurationText);

        mMultiple = (float) getClip().getEnd() / mSelectDuration;
        BaseThumbnailTaskDispatcher presenter = this.normalThumbnailPresenter;
        if (presenter != null) {
            // Redraws each time a frame is decoded, so thumbnails appear as they arrive.
            presenter.handler.onTaskResult(new ThumbnailFrameListener() {
                @Override
                public void onFrameDecoded(Thumbnail thumbnail, long timestamp, Bitmap bitmap) {
                    ClipSplitDurationView.this.invalidate();
                }
            });
        }
    }

    /**
     * Runs initRect while the view width is still 0, so initClipRect returns at once. The real
     * layout is built later in onSizeChanged.
     */
    public ClipSplitDurationView(Context context, AttributeSet set) {
        super(context, set);
        mClipHeight = UIUtil.dip2px(context, 50.0);
        mDividerHeight = UIUtil.dip2px(context, 60.0);
        mSelectDuration = -1L;
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopMargin = UIUtil.dip2px(context, 5.0);
        mRadius = UIUtil.dip2px(context, 3.0);
        mStrokeWidth = UIUtil.dip2px(context, 2.0);
        mThumbnailSize = mClipHeight;
        mCenterRect = new RectF();
        mDividerRect = new RectF();
        mMaskRect = new RectF();
        dip10 = UIUtil.dip2px(context, 10.0);
        mDurationText = "";
        mMatrix = new Matrix();
        format = new DecimalFormat("#0.0");
        normalThumbnailPresenter = new ThumbnailTaskDispatcher();
        mThumbnailRect = new RectF(0.0F, 0.0F, mThumbnailSize, mThumbnailSize);
        mBlueColor = Color.parseColor("#FF007AFF");
        mMaskColor = Color.parseColor("#BFFFFFFF");
        mTouchePresenter = new ClipSplitDurationTouchePresenter(this);
        mClipRect = new RectF();
        mTimestamps = new ArrayList<>();

        mDividerPaint.setColor(mBlueColor);
        mRectPaint.setColor(mBlueColor);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(mStrokeWidth);

        mMaskPaint.setColor(mMaskColor);

        mTextPaint.setTextSize(VideoUtils.densityScaledPx(12));
        mTextPaint.setColor(mDividerPaint.getColor());
        mTopTextHeight = measureHeight(mTextPaint);

        ((ClipSplitDurationTouchePresenter) mTouchePresenter).setOnScrollChangeListener(this);
        initRect();
    }

    /**
     * Wraps an album entry as a Master clip carrying a video attach item built from that entry.
     */
    private final Video albumToClip(AlbumResult albumItem) {
        Video result = new Master();
        VideoAttachItem item = IAttachItem.asVideo()
                .asCreator(albumItem)
                .create();
        result.setAttachItem(item);
        return result;
    }

    /**
     * Maps the frame's edges onto the timeline as fractions of the strip width. For example,
     * clipWidth 2040, frame 680 and scrollX -340 give rates 1/6 and 0.5. With end 30,000,000, that
     * makes the in point 5,000,000 and the out point 15,000,000. Only the in point notifies the
     * callback.
     */
    private final void calculateInPosAndOutPos() {
        float scrollX = Math.abs(mScrollX);
        float clipWidth = getClipWidth();
        float maxRate = (scrollX + getCenterRectWidth()) / clipWidth;
        float rate = scrollX / clipWidth;

        float inPosition = getClip().getEnd() * rate;
        float outPos = getClip().getEnd() * maxRate;

        setInPoint((long) inPosition);
        setOutPoint((long) outPos);
        float microsPerSecond = 1000000L;
        Logger.infoAll("inPos , outPos", new String[]{
                format.format(inPosition / microsPerSecond) + "s  " + format.format(outPos / microsPerSecond) + "s"});
    }

    private final void drawCenterRect(Canvas canvas) {
        canvas.drawRoundRect(mCenterRect, mRadius, mRadius, mRectPaint);
    }

    /**
     * Lays thumbnails left to right from the strip's left edge, clipped to the strip. It skips
     * slots wholly off the left side and stops after the first slot past the canvas width. Slots
     * whose bitmap is not decoded yet stay blank.
     */
    private final void drawClip(Canvas canvas) {
        canvas.save();
        canvas.clipRect(mClipRect);
        if (mTimestamps != null) {
            int index = 0;
            for (Long timestamp : mTimestamps) {
                mThumbnailRect.left = index * mThumbnailSize + mClipRect.left;
                mThumbnailRect.right = mThumbnailRect.left + mThumbnailSize;
                index++;
                if (mThumbnailRect.right < 0) {
                    continue;
                }
                if (mThumbnailRect.left > canvas.getWidth()) {
                    break;
                }

                Bitmap bitmap = mThumbnail == null ? null : mThumbnail.getBitmap(timestamp);

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, null, mThumbnailRect, null);
                }
            }
        }
        canvas.restore();
    }

    private final void drawDivider(Canvas canvas) {
        canvas.save();
        canvas.drawRoundRect(mDividerRect, mRadius, mRadius, mDividerPaint);
        canvas.restore();
    }

    private final void drawDuration(Canvas canvas) {
        canvas.drawText(mDurationText, getTextLeft(), mTopTextHeight, mTextPaint);
    }

    /**
     * Draws into an offscreen layer: a translucent white over the whole row, then an XOR round
     * rect that cuts the frame out of it. The thumbnails inside the frame show at full strength
     * and the rest are dimmed.
     */
    private final void drawMask(Canvas canvas) {
        canvas.saveLayer(0f, 0f, canvas.getWidth(), canvas.getHeight(), null);
        canvas.drawRect(mMaskRect, mMaskPaint);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawRoundRect(mCenterRect, mRadius, mRadius, paint);

        canvas.restore();
    }

    private final float getCenterRectWidth() {
        return mCenterRect.width();
    }

    /**
     * Returns the divider height, which is 60dp against the strip's 50dp, so the measured height
     * fits the taller divider.
     */
    private final float getClipHeight() {
        return mDividerHeight;
    }

    private final float getClipWidth() {
        return mMultiple * getCenterRectWidth();
    }

    private final int getRealHeight() {
        return (int) (getTopTextHeight() + getClipHeight());
    }

    private final float getTextLeft() {
        return (getWidth() - mDurationTextWidth) / 2;
    }

    /**
     * Converts a time into pixels from the strip's left edge: with end 30,000,000 and clipWidth
     * 2040, the time 5,000,000 maps to 340.
     */
    private final float getTimestampClipOffsetX(long timestamp) {
        float clipWidth = getClipWidth();
        return (float) timestamp / getClip().getEnd() * clipWidth;
    }

    private final float getTopTextHeight() {
        return mTopTextHeight + dip10;
    }

    /**
     * Sets the frame to 68% of the view width, then maps it into the mask row with
     * ScaleToFit.CENTER to center it. Both rects share the same top and height, so the scale is 1.
     * For example, a width of 1000 gives a frame from 160 to 840. Because of this, initMaskRect
     * must run first.
     */
    private final void initCenterRect() {
        mCenterRect.top = mTopMargin + getTopTextHeight();
        mCenterRect.right = getWidth() * 0.68F + mCenterRect.left;
        mCenterRect.bottom = mCenterRect.top + mClipHeight;
        mMatrix.setRectToRect(mCenterRect, mMaskRect, Matrix.ScaleToFit.CENTER);
        mMatrix.mapRect(mCenterRect);
    }

    private final void initDividerRect() {
        mDividerRect.left = mCenterRect.left;
        mDividerRect.top = getTopTextHeight();
        mDividerRect.bottom = mDividerRect.top + mDividerHeight;
        mDividerRect.right = mDividerRect.left + mStrokeWidth;
    }

    private final void initMaskRect() {
        mMaskRect.right = mMaskRect.left + getWidth();
        mMaskRect.top = mTopMargin + getTopTextHeight();
        mMaskRect.bottom = mMaskRect.top + mClipHeight;
    }

    /**
     * The order matters: the frame needs the mask row, and the strip and divider take their left
     * edge from the frame.
     */
    private final void initRect() {
        initMaskRect();
        initCenterRect();
        initClipRect();
        initThumbnailRect();
        initDividerRect();
    }

    private final void initThumbnailRect() {
        mThumbnailRect.top = mTopMargin + getTopTextHeight();
        mThumbnailRect.bottom = mThumbnailRect.top + mClipHeight;
    }

    /**
     * Queues only the timestamps of slots that overlap the view, using the same visibility test as
     * drawClip. It reuses mThumbnailRect as scratch, and drawClip sets that rect again before
     * drawing. Exceptions from dispatch are printed and ignored.
     */
    private final void loadThumbnail() {
        Map<Video, List<Long>> dispatchQueue = new LinkedHashMap<>();
        dispatchQueue.put(getClip(), new ArrayList<>());

        if (mTimestamps != null) {
            int index = 0;
            for (Long timestamp : mTimestamps) {
                mThumbnailRect.left = index * mThumbnailSize + mClipRect.left;
                mThumbnailRect.right = mThumbnailRect.left + mThumbnailSize;
                index++;
                if (mThumbnailRect.right < 0) {
                    continue;
                }
                if (mThumbnailRect.left > getWidth()) {
                    break;
                }

                List<Long> list = dispatchQueue.get(getClip());
                if (list != null) {
                    list.add(timestamp);
                }
            }
        }

        try {
            BaseThumbnailTaskDispatcher presenter = this.normalThumbnailPresenter;
            if (presenter != null) {
                presenter.dispatch(dispatchQueue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Since ~x equals -x-1, the expression reduces to -ascent - 1 - (bottom - descent). For
     * example, ascent -28, bottom 9 and descent 7 give 25. The result is used as the baseline y of
     * the duration label.
     */
    private final int measureHeight(Paint paint) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        int top = metrics.top;
        return ~top - (~top - ~metrics.ascent) - (metrics.bottom - metrics.descent);
    }

    private final void setInPoint(long value) {
        mInPoint = value;
        if (clipStateChangeCallback != null) {
            clipStateChangeCallback.onInPointChanged(value);
        }
    }

    private final void setOutPoint(long value) {
        mOutPos = value;
    }

    /**
     * The given value is multiplied by 1000 and passed to attachClip as the duration. Unlike
     * attachClip alone, this then rebuilds the strip at once.
     */
    public final void attachAlbum(AlbumResult albumItem, long durationSeconds) {
        setClip(albumToClip(albumItem));
        mSelectDuration = durationSeconds * 1000;
        attachClip(getClip(), mSelectDuration);
        initClipRect();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        mTouchePresenter.reset();
    }

    public final Video getClip() {
        Video clip = this.clip;
        if (clip == null) {
            throw new IllegalStateException("lateinit property clip has not been initialized");
        }
        return clip;
    }

    public final ClipStateChangeCallback getClipStateChangeCallback() {
        return clipStateChangeCallback;
    }

    public long getInPoint() {
        return mInPoint;
    }

    /**
     * Furthest the strip can travel, for example 2040 - 680 = 1360 px.
     */
    @Override
    public float getMaxScrollX() {
        return getClipWidth() - getCenterRectWidth();
    }

    public float getOffsetX() {
        return mScrollX;
    }

    /**
     * Returns the computed out point only for video attach items; any other item gives the clip's
     * end.
     */
    public long getOutPoint() {
        return getClip().getAttachItem().isVideo() ? mOutPos : getClip().getEnd();
    }

    @Override
    public RectF getTouchRect() {
        return mCenterRect;
    }

    /**
     * Shifts the strip left by the time's offset so that time lines up with the frame's left edge.
     * For example, 5,000,000 gives scrollX -340, which moves the strip's left edge from 160 to
     * -180. It then runs the move and stop handlers so the points, thumbnails and callbacks
     * update.
     */
    public void initInPoint(long inPosition) {
        mScrollX = -getTimestampClipOffsetX(inPosition);
        mTouchePresenter.setPosition(mScrollX);
        onMove(mScrollX, 0f);
        onMoveStop();
    }

    /**
     * Afterwards the timestamp list and dispatcher are null and nothing here creates them again.
     * The null checks elsewhere keep drawing and loading from failing.
     */
    @Override
    public void onDetachedFromWindow() {
        mTouchePresenter.destroy();
        BaseThumbnailTaskDispatcher presenter = this.normalThumbnailPresenter;
        if (presenter != null) {
            presenter.release();
        }

        if (mTimestamps != null) {
            mTimestamps.clear();
        }
        mTimestamps = null;

        normalThumbnailPresenter = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            drawClip(canvas);
            drawMask(canvas);
            drawCenterRect(canvas);
            drawDivider(canvas);
            drawDuration(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(0, widthMeasureSpec);
        setMeasuredDimension(width, getRealHeight());
    }

    /**
     * The dx value is used as the strip's absolute offset, not as a step. Thumbnails are not
     * requested here; onMoveStop requests them.
     */
    @Override
    public void onMove(float dx, float dy) {
        this.mScrollX = dx;
        mClipRect.left = mScrollX + mCenterRect.left;
        mClipRect.right = mClipRect.left + getClipWidth();
        calculateInPosAndOutPos();
        invalidate();
    }

    @Override
    public void onMoveStart() {
        calculateInPosAndOutPos();
        // Puts the playback divider on the in point when a drag begins.
        seekTo(mInPoint);
        if (clipStateChangeCallback != null) {
            clipStateChangeCallback.onScrollStart();
        }
    }

    @Override
    public void onMoveStop() {
        calculateInPosAndOutPos();
        loadThumbnail();
        invalidate();
        if (clipStateChangeCallback != null) {
            clipStateChangeCallback.onScrollStop();
        }
    }

    public void onMoving() {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initRect();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchePresenter.onTouchEvent(event);
    }

    /**
     * Places the divider at frame left + scroll + the time's pixel offset, so passing the in point
     * puts it on the frame's left edge.
     */
    public void seekTo(long sec) {
        float timestampOffsetX = getTimestampClipOffsetX(sec);
        mDividerRect.left = timestampOffsetX + mScrollX + mCenterRect.left;
        mDividerRect.right = mDividerRect.left + mStrokeWidth;
        invalidate();
    }

    public final void setClip(Video clip) {
        this.clip = clip;
    }

    public final void setClipStateChangeCallback(ClipStateChangeCallback clipStateChangeCallback) {
        this.clipStateChangeCallback = clipStateChangeCallback;
    }

    /**
     * Lets a host react to in-point changes, to a rebuilt strip and to the start and end of a
     * scroll.
     */
    public interface ClipStateChangeCallback {
        void onInPointChanged(long inPosition);

        void onClipChanged();

        void onScrollStart();

        void onScrollStop();
    }
}
