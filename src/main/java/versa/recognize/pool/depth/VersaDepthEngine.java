/*
 * Runs single-image depth estimation through a native engine, turning a bitmap into a depth map, a
 * foreground depth map and an alpha mask. onCreate() allocates a scratch ARGB_8888 bitmap and a
 * mask byte buffer, sized from the "depth-image" and "depth-mask" tensors. depth() checks state,
 * reallocates both when the tensor layout changes, scales the input into the bitmap, feeds it,
 * runs the native call and wraps the outputs. onRelease() recycles the bitmap.
 */
package versa.recognize.pool.depth;

import android.graphics.Bitmap;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import app.depth.DepthTask;

import versa.recognize.pool.BaseTrackEngine;
import versa.recognize.pool.bean.Tensor;
import versa.recognize.pool.tracking3d.CameraConfig;
import versa.seg.log.Benchmark;

public class VersaDepthEngine extends BaseTrackEngine {
    public final DepthTask engine = new DepthTask();


    public Bitmap depthBitmap;
    public ByteBuffer maskBuffer;


    @Override
    public List<Long> getRequiredFeatureIds() {
        return engine.handles;
    }

    @Override
    public void onCreate() {
        engine.prepareTensors();
        engine.addTimestamp();

        Tensor depthTensor = engine.getTensor("depth-image");
        Tensor maskTensor = engine.getTensor("depth-mask");


        depthBitmap = Bitmap.createBitmap(depthTensor.getWidth(), depthTensor.getHeight(), Bitmap.Config.ARGB_8888);
        maskBuffer = ByteBuffer.allocate(maskTensor.size());
    }

    public DepthResult depth(CameraConfig cameraConfig, Bitmap bitmap) {
        checkState();


        engine.camera.setVph(cameraConfig.getVph());
        engine.camera.setVpw(cameraConfig.getVpw());

        engine.prepareTensors();

        Tensor depthOldTensor = engine.getTensor("depth-image");

        // recreate the input bitmap and mask buffer when the tensor layout no longer matches
        boolean reuseDepth = this.depthBitmap.getWidth() != depthOldTensor.getWidth() || this.depthBitmap.getHeight() != depthOldTensor.getHeight() || !(switch (this.depthBitmap.getConfig()) {
            // The flag is true when the cached bitmap differs from the "depth-image" tensor in
            // width, height or channel count. ARGB_8888 needs 4 channels and ALPHA_8 needs 1; any
            // other config always counts as a mismatch.
            case ARGB_8888 -> depthOldTensor.getChannel() == 4;
            case ALPHA_8 -> depthOldTensor.getChannel() == 1;
            default -> false;
        });


        if (reuseDepth) {
            if (this.depthBitmap != null) {
                this.depthBitmap.recycle();
            }
            // The replacement is always ARGB_8888, and the mask buffer is reallocated to the mask
            // tensor's size at the same time.
            this.depthBitmap = Bitmap.createBitmap(depthOldTensor.getWidth(), depthOldTensor.getHeight(), Bitmap.Config.ARGB_8888);

            Tensor maskTensor = engine.getTensor("depth-mask");

            if (maskBuffer != null) {
                ((Buffer) maskBuffer).clear();
            }
            this.maskBuffer = ByteBuffer.allocate(maskTensor.size());
        }


        Benchmark.start("Depth java depth");
        drawBitmapScaled(this.depthBitmap, bitmap);
        Tensor imageTensor = engine.feedBitmap("depth-image", depthBitmap);
        Tensor depthTensor = engine.getTensor("depth-depth");
        Tensor foresDepthTensor = engine.getTensor("depth-foreground-depth");
        Tensor maskTensor = engine.getTensor("depth-mask");
        Benchmark.start("Depth java forward");
        // This span times only the native pass; the outer "Depth java depth" span also covers
        // scaling, feeding and the mask copy.
        int error = engineJni.depth(imageTensor, depthTensor, foresDepthTensor, maskTensor);
        Benchmark.stop("Depth java forward");

        if (error != 0) {
            throw new RuntimeException("Failed to run engine. error code:" + error);
        }

        ((Buffer) maskBuffer).position(0);
        // put throws BufferOverflowException if the mask data is longer than the buffer's
        // maskTensor.size() bytes.
        maskBuffer.put(maskTensor.getDataB());
        ((Buffer) maskBuffer).position(0);
        Bitmap alpha = Bitmap.createBitmap(maskTensor.getWidth(), maskTensor.getHeight(), Bitmap.Config.ALPHA_8);
        alpha.copyPixelsFromBuffer(maskBuffer);
        Benchmark.stop("Depth java depth");


        int width = depthTensor.getWidth();
        int height = depthTensor.getHeight();

        float[] rawDepth = depthTensor.getDataF();
        // Both outputs need exactly one float per pixel of the depth tensor, so 256×192 needs
        // 49152 values; otherwise an IllegalStateException is thrown.
        if (rawDepth == null || rawDepth.length != width * height) {
            throw new IllegalStateException();
        }
        float[] rawForsDepth = foresDepthTensor.getDataF();
        if (rawForsDepth == null || rawForsDepth.length != width * height) {
            throw new IllegalStateException();
        }
        // These images wrap the tensors' own arrays, so a change to one shows in the other.
        DepthImage depthImage = new DepthImage(
                rawDepth,
                width,
                height
        );
        DepthImage foregroundDepthImage = new DepthImage(
                rawForsDepth,
                width,
                height
        );

        return new DepthResult(alpha, depthImage, foregroundDepthImage);
    }

    @Override
    public void onRelease() {
        // Guarded by the bitmap, so a second release does nothing; clear() only resets the
        // buffer's position and limit.
        if (depthBitmap != null) {
            depthBitmap.recycle();
            depthBitmap = null;
            ((Buffer) maskBuffer).clear();
        }
    }


}
