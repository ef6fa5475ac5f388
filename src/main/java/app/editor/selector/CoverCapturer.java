/*
 * Fits the video's pixel frame into the texture view's on-screen rectangle and passes the matrix,
 * the view and a newly written operation record to a clip operation handler. The fields are public
 * and set from outside, and activity, textureView and opManager must be assigned before
 * captureCover runs.
 */
package app.editor.selector;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.activity.video.op.OpManager;

import app.tordevia.ClipOpHandler;
import app.tordevia.TordeViaOpener;

/**
 * 按画布在窗口中的位置计算变换矩阵，并将当前操作记录交给处理器
 */
public class CoverCapturer {

    public Activity activity;
    public VideoTextureView textureView;
    public VideoSeekView seekView;
    public OpManager opManager;

    public ClipOpHandler exporter;

    public CoverCapturer() {
        exporter = new TordeViaOpener();
    }

    public void captureCover(@Nullable final OnCaptureListener listener) {
        final int[] position = new int[2];
        textureView.getLocationInWindow(position);
        // The window y is moved up by the status bar height, so a view at window y 300 under a
        // 75-pixel bar gets a top of 225.
        position[1] -= ImmersionBar.getStatusBarHeight(activity);
        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, textureView.getVideoWidth(), textureView.getVideoHeight());
        RectF dst = new RectF(position[0], position[1], position[0] + textureView.getMeasuredWidth(), position[1] + textureView.getMeasuredHeight());
        // CENTER keeps the aspect ratio. A 1920x1080 video in a 1080x1080 view scales by 0.5625 to
        // 1080x607.5 and is centred 236.25 pixels down.
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        exporter.execute(activity, textureView, opManager.writeRecord(opManager.makeRecord()), matrix, false, new UnitCallback(listener));
    }

    public interface OnCaptureListener {
        void onCaptured();
    }
}
