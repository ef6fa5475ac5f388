/*
 * Places a scan view over the part of a container where the video rect appears once it is fitted
 * and centered. The view is then added to the container and starts scanning, with a stop condition
 * tied to the fragment. The view is added on each run, and Android throws if it already has a
 * parent, so one instance runs at most once per scan view.
 */
package app.tracking.attach.preview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.TrackingAttachPreviewFragment;
import com.eltator.vanilla.widget.VerticalScanView;

public final class ScanViewRunnable implements Runnable {

    public final FrameLayout container;
    public final RectF videoRect;
    public final VerticalScanView scanView;
    public final TrackingAttachPreviewFragment fragment;

    public ScanViewRunnable(FrameLayout frameLayout, RectF rectF, VerticalScanView verticalScanView, TrackingAttachPreviewFragment trackingAttachPreviewFragment) {
        this.container = frameLayout;
        this.videoRect = rectF;
        this.scanView = verticalScanView;
        this.fragment = trackingAttachPreviewFragment;
    }

    @Override
    public final void run() {
        FrameLayout frameLayout = this.container;
        RectF rectF = this.videoRect;
        VerticalScanView verticalScanView = this.scanView;
        TrackingAttachPreviewFragment trackingAttachPreviewFragment = this.fragment;
        // Uses the measured size, so this must run after the container has been measured. Before
        // that, the width and height are 0 and the scan view gets zero size.
        RectF toRect = new RectF(0.0f, 0.0f, (float) frameLayout.getMeasuredWidth(), (float) frameLayout.getMeasuredHeight());
        RectF resultRect = new RectF(rectF);
        // Fit the video rect centered into the container and place the scan view over it
        Matrix matrix = new Matrix();
        // For example, a 1920 by 1080 video rect in a 1080 by 1920 container scales by 0.5625 to
        // 1080 by 607.5. Its top is 656.25 and its left is 0. The int casts then truncate these to
        // 607 height and 656 top margin.
        matrix.setRectToRect(rectF, toRect, Matrix.ScaleToFit.CENTER);
        matrix.mapRect(resultRect);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) resultRect.width(), (int) resultRect.height());
        layoutParams.leftMargin = (int) resultRect.left;
        layoutParams.topMargin = (int) resultRect.top;
        frameLayout.addView(verticalScanView, layoutParams);
        verticalScanView.startScan(1000, new TrackingAttachPreviewFragment.StopCondition(trackingAttachPreviewFragment));
    }
}
