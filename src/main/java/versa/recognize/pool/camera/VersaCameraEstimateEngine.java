/*
 * Estimates camera poses by passing align frames and a target frame to a native 3D tracking
 * engine, with colour, depth and mask for each. init() must run first: it builds the native engine
 * once, and tracking3D() refuses to run until it has. tracking3D() converts its inputs to tensors,
 * has the native call write into a pose tensor, maps error codes to exceptions and splits the
 * returned floats into Pose3D objects. destroy() releases the native engine and clears the flag,
 * so init() can build it again.
 */
package versa.recognize.pool.camera;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.image.TensorConverter;

import versa.recognize.jni.Tracking3DEngineJni;
import versa.recognize.pool.bean.Tensor;
import versa.recognize.pool.depth.DepthImage;
import versa.recognize.pool.excption.FeatureUnSupportException;
import versa.recognize.pool.excption.VersaCameraEstimateBadCase;
import versa.recognize.pool.tracking3d.CameraConfig;
import versa.recognize.pool.tracking3d.Pose3D;

public class VersaCameraEstimateEngine {
    public final Tracking3DEngineJni tracking3DEngine = new Tracking3DEngineJni();
    public final TensorConverter tensorConverter = new TensorConverter();
    /**
     * Volatile so that a thread calling tracking3D() sees the flag set by init() on another
     * thread.
     */
    public volatile boolean initialized = false;

    public List<Pose3D> tracking3D(CameraConfig config,
                                   Bitmap alignRgb,
                                   DepthImage alignDepth,
                                   Bitmap alignMask,
                                   Bitmap targetRgb,
                                   DepthImage targetDepth,
                                   Bitmap targetMask,
                                   int numAlignFrame) {
        if (!initialized) {
            throw new IllegalArgumentException("Please initialize the engine first !!!");
        }
        if (!isAvailable()) {
            throw new IllegalArgumentException("function not available !!!");
        }
        Tensor alignTensor = tensorConverter.toTensor(alignRgb, Tensor.TENSOR_DATA_TYPE_UINT8);
        Tensor targetTensor = tensorConverter.toTensor(targetRgb, Tensor.TENSOR_DATA_TYPE_UINT8);
        // Each depth tensor wraps the depth image's own float array as one channel, so no pixel
        // data is copied here.
        Tensor alignDepthTensor = new Tensor(1, 1, alignDepth.getWidth(), alignDepth.getHeight(), Tensor.TENSOR_DATA_TYPE_FLOAT32, alignDepth.getPixels());
        Tensor targetDepthTensor = new Tensor(1, 1, targetDepth.getWidth(), targetDepth.getHeight(), Tensor.TENSOR_DATA_TYPE_FLOAT32, targetDepth.getPixels());
        Tensor alignMaskTensor = tensorConverter.toTensor(alignMask, Tensor.TENSOR_DATA_TYPE_UINT8);
        Tensor targetMaskTensor = tensorConverter.toTensor(targetMask, Tensor.TENSOR_DATA_TYPE_UINT8);
        // Output holder sized for six floats per align frame, so numAlignFrame 3 gives 18 values;
        // it is built without a data array and read back after the call.
        Tensor cameraPoseTensor = new Tensor(1, 6, 1, numAlignFrame, Tensor.TENSOR_DATA_TYPE_FLOAT32);


        int error = tracking3DEngine.tracking3D(alignTensor, alignDepthTensor, alignMaskTensor,
                targetTensor, targetDepthTensor, targetMaskTensor,
                numAlignFrame - 1, config.getVpw(), config.getVph(),
                cameraPoseTensor);
        // Code 20 gets its own bad-case exception; any other non-zero code is a general failure.
        if (error == 20) {
            throw new VersaCameraEstimateBadCase();
        }
        if (error != 0) {
            throw new RuntimeException("Failed to run engine. error code:" + error);
        }

        // six values per pose
        List<Pose3D> results = new ArrayList<>();
        float[] values = cameraPoseTensor.getDataF();
        // Reads the values in groups of six, so 18 floats give three poses; the length must be a
        // multiple of six.
        for (int i = 0, size = values.length; i < size; i += 6) {
            Pose3D camera = new Pose3D(
                    values[i],
                    values[i + 1],
                    values[i + 2],
                    values[i + 3],
                    values[i + 4],
                    values[i + 5]
            );
            results.add(camera);
        }
        return results;
    }

    public void destroy() {
        if (initialized) {
            tracking3DEngine.destroy();
            initialized = false;
        }
    }

    public long[] getConfigRequiredID() {
        return new long[0];
    }

    public synchronized void init() {
        if (!initialized) {
            // The flag is set only after construct() returns 0, so a failed init leaves the engine
            // uninitialised and a later call tries again. Being synchronized keeps two threads
            // from constructing at the same time.
            int error = tracking3DEngine.construct();
            if (error != 0) {
                throw new RuntimeException("Failed to run engine. error code:" + error);
            }
            initialized = true;
        }
    }

    public boolean isAvailable() {
        return true;
    }

    public void waitFeatureAvailable(long times, TimeUnit timeUnit) throws FeatureUnSupportException {
    }


}
