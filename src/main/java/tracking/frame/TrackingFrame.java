/*
 * Mutable per-frame record for 3D tracking, keyed by a fixed timeline time. It holds view and
 * model matrices, the source bitmap, a first-frame result and an optional depth image.
 */
package tracking.frame;

import android.graphics.Bitmap;

import java.util.Arrays;

import versa.recognize.pool.depth.DepthImage;
import versa.recognize.pool.tracking3d.Tracking3DFirstFrameResult;

public class TrackingFrame {
    public final long timelineTime; //时间线时间
    /**
     * Each matrix starts as 16 zero floats, and neither is filled in by this class.
     */
    public float[] viewMatrix = new float[16];
    public float[] modelMatrix = new float[16];
    public Bitmap frameBitmap; //原图
    public Tracking3DFirstFrameResult firstFrameResult; //首帧计算结果
    public DepthImage depthImage = null; //深度图

    public TrackingFrame(long timelineTime) {
        this.timelineTime = timelineTime;
    }


    @Override
    public String toString() {
        // toString prints only the time and the two matrices, each on its own line. The bitmap,
        // first-frame result and depth image are left out.
        return "TrackingFrame" +
                "{" +
                "\ntimelineTime=" + timelineTime +
                ", \nmViewMatrix=" + Arrays.toString(viewMatrix) +
                ", \nmModelMatrix=" + Arrays.toString(modelMatrix) +
                "\n}";
    }
}
