package com.eltator.vanilla.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Crops a picture to a square: the picture can be dragged and pinch-zoomed under a square frame
 * centred in the layout, and always covers the frame; clip() returns what the frame shows. The
 * area outside the frame is dimmed.
 */
public class ClipImageLayout extends FrameLayout {

    /** How far a picture can be zoomed in, relative to the scale at which it just covers the frame. */
    private static final float MAX_ZOOM = 4f;

    private final ImageView imageView;
    private final Matrix imageMatrix = new Matrix();
    private final RectF frame = new RectF();
    private final RectF mapped = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float framePadding;
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipImageLayout(@NonNull Context context) {
        this(context, null);
    }

    public ClipImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        framePadding = 20 * density;
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (bitmap == null) {
                    return true;
                }
                float current = getScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, current * factor));
                imageMatrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setImageBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        fitToFrame();
    }

    /** Where the whole picture lies now, in this layout's coordinates. */
    @NonNull
    private RectF getImageBounds() {
        RectF bounds = new RectF();
        if (bitmap != null) {
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            imageMatrix.mapRect(bounds);
        }
        return bounds;
    }

    /**
     * The part of the picture inside the frame, at the frame's size in pixels; null before a
     * picture is set or the layout has a size.
     */
    @Nullable
    public Bitmap clip() {
        int size = Math.round(frame.width());
        if (bitmap == null || size <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.translate(-frame.left, -frame.top);
        canvas.concat(imageMatrix);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float side = Math.max(0, Math.min(w, h) - 2 * framePadding);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fitToFrame();
    }

    /** Scales the picture to just cover the frame and centres it on the frame. */
    private void fitToFrame() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        imageMatrix.setScale(minScale, minScale);
        imageMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                frame.centerY() - bitmap.getHeight() * minScale / 2);
        imageView.setImageMatrix(imageMatrix);
    }

    private float getScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the picture back so that no part of the frame is left uncovered. */
    private void keepFrameCovered() {
        mapped.set(getImageBounds());
        float dx = 0;
        float dy = 0;
        if (mapped.left > frame.left) {
            dx = frame.left - mapped.left;
        } else if (mapped.right < frame.right) {
            dx = frame.right - mapped.right;
        }
        if (mapped.top > frame.top) {
            dy = frame.top - mapped.top;
        } else if (mapped.bottom < frame.bottom) {
            dy = frame.bottom - mapped.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        imageView.setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // A drag follows the centre of all fingers; it restarts whenever a finger is added or
        // lifted, so the picture does not jump.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastPointerCount = count;
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (bitmap != null) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
