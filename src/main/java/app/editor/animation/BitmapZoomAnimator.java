package app.editor.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Objects;

import app.util.StringHelpers;

/**
 * Zooms a bitmap from a given rect to fill the container, behind a white touch-blocking overlay.
 * reverseAnimator undoes the zoom and removes the overlay.
 */
public class BitmapZoomAnimator {

    // View hiển thị bitmap được zoom
    public ImageView bitmapView;

    // Animator để đảo ngược hiệu ứng (zoom out)
    public ValueAnimator reverseAnimator;

    public interface OnEndCallback {
        // Callback khi animation kết thúc
        void onFinished();
    }

    /**
     * Bắt đầu hiệu ứng zoom bitmap từ vị trí ban đầu (rect) sang vùng hiển thị của container.
     *
     * @param container   FrameLayout cha chứa bitmap view
     * @param rect        Hình chữ nhật bitmap ban đầu
     * @param vw          Width gốc của bitmap
     * @param vh          Height gốc của bitmap
     * @param bmp         Bitmap cần zoom
     * @param marginTop   Khoảng cách phía trên (margin top)
     * @param onEnd       Callback khi animation kết thúc
     */
    public void startZoomAnimation(
            FrameLayout container,
            RectF rect,
            int vw,
            int vh,
            Bitmap bmp,
            int marginTop,
            OnEndCallback onEnd
    ) {
        // The container must already be measured, because its measured size sets the target area.
        Context context = container.getContext();

        // Tính tỷ lệ khác biệt giữa rect ban đầu và tỉ lệ 1:1
        float scaleRatio = rect.width() / rect.height() - 1f;

        // Tạo overlay để chụp toàn bộ touch (vô hiệu hóa touch)
        FrameLayout overlay = new FrameLayout(context);
        overlay.setOnTouchListener(TouchBlocker.instance);
        overlay.setBackgroundColor(Color.WHITE);
        // -1 is MATCH_PARENT, so the overlay covers the whole container and, with TouchBlocker,
        // takes every touch.
        container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));

        // Tạo ImageView hiển thị bitmap
        bitmapView = new ImageView(context);

        bitmapView.setBackgroundColor(Color.BLACK);

        bitmapView.setImageBitmap(bmp);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) rect.width(), (int) rect.height());
        params.leftMargin = (int) rect.left;
        // marginTop shifts the start position down, matching the offset later added to the target
        // rect.
        params.topMargin = (int) rect.top + marginTop;
        overlay.addView(bitmapView, params);

        // RectF nguồn (bitmap gốc)
        RectF bitmapSrcRect = new RectF(0, 0, vw, vh);

        // RectF đích (phần màn hình hiển thị sau khi trừ topMargin)
        RectF bitmapDestRect = new RectF(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight() - marginTop);

        // Tạo Matrix để map từ nguồn sang đích
        Matrix matrix = new Matrix();
        // CENTER keeps the vw:vh aspect ratio and centers the result in the target. For example,
        // vw 1000 and vh 500 in a 1080x1800 target scale by 1.08 to 1080x540, at top (1800 - 540)
        // / 2 = 630.
        matrix.setRectToRect(bitmapSrcRect, bitmapDestRect, Matrix.ScaleToFit.CENTER);
        // mapRect overwrites bitmapSrcRect with the fitted rect, which serves as the end position
        // from here on.
        matrix.mapRect(bitmapSrcRect);
        // Moves the fitted rect into container coordinates. With marginTop 120, the example top
        // becomes 750.
        bitmapSrcRect.offset(0, marginTop);

        // Lưu giá trị cũ
        int oldLeft = params.leftMargin;
        // Start values are captured once, before animating, so every frame computes from fixed
        // endpoints rather than from params that change each frame.
        int oldTop = params.topMargin;
        int oldWidth = params.width;
        int oldHeight = params.height;

        // Tạo Animator
        ValueAnimator animator = new ValueAnimator();
        // Progress runs from 0 to 1 over 300 ms, slowing toward the end.
        animator.setFloatValues(0f, 1f);
        animator.setDuration(300L);
        animator.setInterpolator(new DecelerateInterpolator());

        // Cập nhật vị trí/kích thước mỗi frame
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bitmapView.getLayoutParams();

                lp.leftMargin = (int) StringHelpers.affineOffset(bitmapSrcRect.left, oldLeft, progress, oldLeft);
                lp.topMargin = (int) StringHelpers.affineOffset(bitmapSrcRect.top, oldTop, progress, oldTop);
                lp.width = (int) StringHelpers.affineOffset(bitmapSrcRect.width(), oldWidth, progress, oldWidth);
                lp.height = (int) StringHelpers.affineOffset(bitmapSrcRect.height(), oldHeight, progress, oldHeight);

                Objects.requireNonNull(BitmapZoomAnimator.this);
                bitmapView.setLayoutParams(lp);
            }
        });

        // Khi animation kết thúc
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // onEnd may be null, so it is checked before the call.
                OnEndCallback callback = onEnd;
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
        animator.start();

        // Tạo animator để đảo ngược (zoom out)
        reverseAnimator = new ValueAnimator();
        // Built but not started here; the caller starts it. It runs progress from 1 back to 0
        // through the same endpoints. Each call to startZoomAnimation replaces this animator and
        // bitmapView.
        reverseAnimator.setFloatValues(1f, 0f);
        reverseAnimator.setDuration(300L);
        reverseAnimator.setInterpolator(new DecelerateInterpolator());

        reverseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float progress = (Float) valueAnimator.getAnimatedValue();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bitmapView.getLayoutParams();

                lp.leftMargin = (int) StringHelpers.affineOffset(bitmapSrcRect.left, oldLeft, progress, oldLeft);
                lp.topMargin = (int) StringHelpers.affineOffset(bitmapSrcRect.top, oldTop, progress, oldTop);
                lp.width = (int) StringHelpers.affineOffset(bitmapSrcRect.width(), oldWidth, progress, oldWidth);
                lp.height = (int) StringHelpers.affineOffset(bitmapSrcRect.height(), oldHeight, progress, oldHeight);

                Objects.requireNonNull(BitmapZoomAnimator.this);
                bitmapView.setLayoutParams(lp);
            }
        });

        // Khi hoàn tất zoom ngược: xóa view và reset
        reverseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes the overlay and clears bitmapView, which stays null until the next
                // start.
                overlay.removeAllViews();
                container.removeView(overlay);
                bitmapView = null;
            }
        });
    }
}
