/*
 * Wraps a native 3D tracking engine. init builds the native side and prepares feature tensors.
 * firstFrameProcess runs the engine on a screen bitmap and packages the resulting instance, depth
 * and normal tensors into a Tracking3DFirstFrameResult. attach turns a point on that result into a
 * Pose3D. Each processing call first passes ensureReady, which needs init to have run and every
 * handle in featureManager to be reported available by the engine pool; waitFeatureAvailable can
 * block until that holds. The initialized flag is shared by init, destroy and these checks.
 */
package versa.recognize.pool.tracking3d;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.util.StringHelpers;
import app.cydadex.CydaDexTask;
import app.cydadex.Offset;
import app.panoramic.PanoramicDescriber;
import app.image.LatchRegistry;
import app.image.TensorConverter;
import versa.seg.log.Logger;

import versa.recognize.jni.EnginePoolJni;
import versa.recognize.jni.Tracking3DEngineJni;
import versa.recognize.pool.VersaEnginePool;
import versa.recognize.pool.bean.Shape;
import versa.recognize.pool.bean.Tensor;
import versa.recognize.pool.depth.DepthImage;
import versa.recognize.pool.excption.FeatureUnSupportException;
import versa.recognize.pool.excption.VersaRuntimeException;
import versa.recognize.pool.panoramic.PanoramicInstance;
import versa.recognize.pool.panoramic.PanoramicInstanceLabel;

public class VersaTracking3DEngine {
    public final Tracking3DEngineJni engineJni = new Tracking3DEngineJni();
    public final TensorConverter bitmapConverter = new TensorConverter();
    public final CydaDexTask featureManager = new CydaDexTask();
    /**
     * Volatile so that readiness checks on other threads see changes made by init and destroy.
     */
    public volatile boolean initialized = false;

    /**
     * Packs each input into a single-row float tensor (2 values per anchor, 1 for depth, 3 for the
     * normal) and allocates a 6-wide output tensor that the native attach fills. The first three
     * outputs become rotation and the last three become translation. The label index is passed as
     * the pose type, and a non-zero error code throws RuntimeException.
     */
    public final Pose3D computePose(CameraConfig config, PointF anchor, float depth, Offset normal, PointF screenCenterAnchor, InstanceDesc instance) {
        float[] anchorFloats = new float[]{
                anchor.x, anchor.y,
        };
        float[] depthFloats = new float[]{
                depth,
        };
        float[] normalFloats = new float[]{
                normal.dx, normal.dy, normal.dz
        };
        float[] anchor2Floats = new float[]{
                screenCenterAnchor.x, screenCenterAnchor.y,
        };
        Tensor anchorTensor = new Tensor(1, 1, 1, 2, 1, anchorFloats);
        Tensor depthTensor = new Tensor(1, 1, 1, 1, 1, depthFloats);
        Tensor normalTensor = new Tensor(1, 1, 1, 3, 1, normalFloats);
        Tensor anchor2Tensor = new Tensor(1, 1, 1, 2, 1, anchor2Floats);
        Tensor poseTensor = new Tensor(1, 1, 1, 6, 1);
        Tensor maskTensor;
        int poseType = instance.getLabel().getIndex();
        // For the OTHER label the native call gets an all-zero mask of the instance's pixel size
        // instead of the instance's own mask pixels.
        if (instance.getLabel() == PanoramicInstanceLabel.OTHER) {
            byte[] mask = new byte[instance.getPixelWidth() * instance.getPixelHeight()];
            maskTensor = new Tensor(1, 1,
                    instance.getPixelWidth(), instance.getPixelHeight(),
                    2, mask);
        } else {
            byte[] mask = instance.getMaskPixels();
            maskTensor = new Tensor(1, 1,
                    instance.getPixelWidth(), instance.getPixelHeight(),
                    2, mask);
        }
        int errorCode = engineJni.attach(anchorTensor, depthTensor, normalTensor, anchor2Tensor, maskTensor, poseType, poseTensor, config.getVpw(), config.getVph());
        if (errorCode != 0) {
            throw new RuntimeException(StringHelpers.concatInt("Failed to run engine. error code:", errorCode));
        }
        float[] poseFloat = poseTensor.getDataF();
        float rotateX = poseFloat[0];
        float rotateY = poseFloat[1];
        float rotateZ = poseFloat[2];
        float translationX = poseFloat[3];
        float translationY = poseFloat[4];
        float translationZ = poseFloat[5];
        return new Pose3D(rotateX, rotateY, rotateZ, translationX, translationY, translationZ);
    }

    /**
     * The tensors fetched by name from featureManager are both inputs and outputs: they are handed
     * to the native call and their data is read back afterwards. A null or empty palette falls
     * back to PanoramicDescriber.palette.
     */
    public Tracking3DFirstFrameResult firstFrameProcess(Bitmap screenBitmap, CameraConfig config, @Nullable int[] colorPalette) {
        ensureReady();
        featureManager.applyConfig(config);
        Tensor screenTensor = bitmapConverter.toTensor(screenBitmap, 2);
        Tensor panoTensor = featureManager.getTensor("pano-image");
        Tensor depthTensor = featureManager.getTensor("depth-depth");
        Tensor foregroundDepthTensor = featureManager.getTensor("depth-foreground-depth");
        Tensor normalTensor = featureManager.getTensor("normal");
        int errorCode = engineJni.firstFrameProcess(screenTensor, panoTensor, depthTensor, foregroundDepthTensor, normalTensor, config.getVpw(), config.getVph());
        if (errorCode != 0) {
            throw new RuntimeException(StringHelpers.concatInt("Failed to run engine. error code:", errorCode));
        }
        if (colorPalette == null || colorPalette.length == 0) {
            colorPalette = PanoramicDescriber.palette;
        }
        byte[] instanceBytes = panoTensor.getDataB();
        Shape instanceShape = new Shape("instance data shape", 1,
                4, panoTensor.getWidth(), panoTensor.getHeight());
        float[] depthBytes = depthTensor.getDataF();
        int depthWidth = depthTensor.getWidth();
        int depthHeight = depthTensor.getHeight();
        // Depth data must hold exactly width*height floats, else IllegalStateException; the
        // foreground depth gets the same check, but the normal data below is not checked.
        if (depthBytes == null || depthBytes.length != depthWidth * depthHeight) {
            throw new IllegalStateException();
        }
        DepthImage depth = new DepthImage(depthBytes, depthWidth, depthHeight);

        float[] foregroundDepthBytes = foregroundDepthTensor.getDataF();
        int fdWidth = foregroundDepthTensor.getWidth();
        int fdHeight = foregroundDepthTensor.getHeight();
        if (foregroundDepthBytes == null || foregroundDepthBytes.length != fdWidth * fdHeight) {
            throw new IllegalStateException();
        }
        DepthImage foregroundDepth = new DepthImage(foregroundDepthBytes, fdWidth, fdHeight);

        float[] normalBytes = normalTensor.getDataF();
        int normalWidth = normalTensor.getWidth();
        int normalHeight = normalTensor.getHeight();
        NormalImage normalImage = new NormalImage(normalBytes, normalWidth, normalHeight);
        return new Tracking3DFirstFrameResult(instanceBytes, instanceShape, depth, foregroundDepth, normalImage, colorPalette);
    }

    /**
     * Synchronized and guarded so repeated calls build the native engine only once. The flag is
     * set last, so a failed construct leaves it false and a later call tries again.
     */
    public synchronized void init() {
        if (!initialized) {
            int errorCode = engineJni.construct();
            if (errorCode != 0) {
                throw new RuntimeException("Failed to run engine. error code:" + errorCode);
            }
            featureManager.preparePanoTensors();
            featureManager.addTimestamp();
            initialized = true;
        }
    }

    /**
     * Returns true when there are no handles at all, since the loop then never runs.
     */
    public boolean isAvailable() {
        for (Long id : featureManager.handles) {
            if (!VersaEnginePool.getInstance().isEngineAvailable(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns at once if already available. Otherwise it registers a latch counting one per handle
     * and waits up to the timeout. The await result is ignored and availability is checked again,
     * throwing FeatureUnSupportException if still missing.
     */
    @WorkerThread
    public void waitFeatureAvailable(long timeout, TimeUnit timeUnit) throws FeatureUnSupportException {
        try {
            if (!initialized) {
                throw new IllegalArgumentException("Please initialize the engine first !!!");
            }
            if (isAvailable()) {
                return;
            }
            List<Long> requiredFeatures = featureManager.handles;
            CountDownLatch engineLatch = new CountDownLatch(requiredFeatures.size());
            LatchRegistry.getInstance().registerLatch(requiredFeatures, engineLatch);
            engineLatch.await(timeout, timeUnit);
            if (!isAvailable()) {
                throw new FeatureUnSupportException(VersaTracking3DEngine.class);
            }
        } catch (Exception e) {
            if (e instanceof FeatureUnSupportException) {
                throw (FeatureUnSupportException) e;
            }
            e.printStackTrace();
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new VersaRuntimeException(e);
        }
    }

    /**
     * Uses the same point as both the attach anchor and the second anchor.
     */
    public Pose3D attach(Tracking3DFirstFrameResult firstFrameResult, CameraConfig config, float screenX, float screenY) {
        return attach(firstFrameResult, config,
                new PointF(screenX, screenY),
                new PointF(screenX, screenY));
    }

    /**
     * Anchors are fractions of the image. The normal and depth are sampled at those fractions,
     * then both anchors are scaled to depth-image pixels: with depth 256x192, (0.5, 0.25) becomes
     * (128, 48). Any failure, including readiness and a missing instance, leaves as
     * VersaRuntimeException.
     */
    public Pose3D attach(Tracking3DFirstFrameResult firstFrameResult, CameraConfig config, PointF anchor, PointF screenCenterAnchor) {
        Pose3D poseResult;
        try {
            ensureReady();
            featureManager.applyConfig(config);
            PanoramicInstance instanceIndex = firstFrameResult.getInstance(anchor.x, anchor.y);
            DepthImage depth = firstFrameResult.getDepth();
            NormalImage normal = firstFrameResult.getNormalImage();
            HashMap<PanoramicInstance, InstanceDesc> instanceDescs = firstFrameResult.getAllInstanceDesc();
            // Null when the byte read at the anchor has no description in the map.
            InstanceDesc instance = instanceDescs.get(instanceIndex);
            if (instance == null) {
                throw new VersaRuntimeException("The instance could not be found");
            }
            PointF anchor0 = new PointF(anchor.x, anchor.y);
            Offset normalVector = normal.getVector3D(anchor0.x, anchor0.y);
            PointF anchor1 = new PointF(anchor.x, anchor.y);
            PointF anchor2 = new PointF(screenCenterAnchor.x, screenCenterAnchor.y);
            int depthWidth = depth.getWidth();
            int depthHeight = depth.getHeight();
            float anchorDepth = depth.getPixelDepth(anchor1.x, anchor1.y);
            anchor1.set(depthWidth * anchor1.x, depthHeight * anchor1.y);
            anchor2.set(depthWidth * anchor2.x, depthHeight * anchor2.y);
            Logger.debug("attach ==> anchor:" + anchor1.toString() + ", depth:" + anchorDepth);
            poseResult = computePose(config, anchor1, anchorDepth, normalVector, anchor2, instance);
        } catch (Exception e) {
            throw new VersaRuntimeException(e);
        }
        return poseResult;
    }


    /**
     * Same readiness and config steps as firstFrameProcess, but only the screen tensor goes to the
     * native pre-processing call.
     */
    public void attachPreProcess(Bitmap screenBitmap, CameraConfig config) {
        ensureReady();
        featureManager.applyConfig(config);
        Tensor screenTensor = bitmapConverter.toTensor(screenBitmap, 2);
        int errorCode = engineJni.attachPreProcess(screenTensor, config.getVpw(), config.getVph());
        if (errorCode != 0) {
            throw new RuntimeException(StringHelpers.concatInt("Failed to run engine. error code:", errorCode));
        }
    }

    /**
     * Both failures surface as IllegalArgumentException rather than a state exception.
     */
    public final void ensureReady() {
        if (!initialized) {
            throw new IllegalArgumentException("Please initialize the engine first !!!");
        }
        if (!isAvailable()) {
            throw new IllegalArgumentException("function not available !!!");
        }
    }

    /**
     * Resetting the flag lets a later init construct the native engine again.
     */
    public void destroy() {
        if (initialized) {
            engineJni.destroy();
            initialized = false;
        }
    }


    /**
     * Index 1 is filled from key 9 and index 0 from key 10, so callers depend on that order.
     */
    public long[] getConfigRequiredID() {
        long[] ids = new long[2];
        ids[1] = EnginePoolJni.getVisionConfigLong(9L);
        ids[0] = EnginePoolJni.getVisionConfigLong(10L);
        return ids;
    }


    /**
     * Calls the native side directly, with no initialized or availability check; release below
     * works the same way.
     */
    public void preload() {
        engineJni.preload();
    }

    public void release() {
        engineJni.release();
    }
}
