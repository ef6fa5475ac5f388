/*
 * Native 3D tracking bridge built on JNIClass's handle: lifecycle calls construct, preload,
 * release and destroy, plus first-frame processing, attach pre-processing, per-frame tracking3D
 * and depth attach, all exchanging Tensor objects with native code.
 */
package versa.recognize.jni;

import versa.recognize.pool.bean.Tensor;

public class Tracking3DEngineJni extends JNIClass {

    public native int construct();

    public native void destroy();

    public native void release();

    public native void preload();

    public native int firstFrameProcess(Tensor tensor, Tensor pointCloud, Tensor position, Tensor desc, Tensor depth, int radio, int padding);

    public native int attachPreProcess(Tensor alpha, int frameWidth, int frameHeight);

    public native int tracking3D(Tensor origin, Tensor mask, Tensor desc, Tensor memory, Tensor index, Tensor shape, int tp, int outTp, int outWidth, Tensor recipes);

    public native int attach(Tensor depth, Tensor confidenceMap, Tensor iterations, Tensor size, Tensor pixelNeedDepthCount, int frameWidth, Tensor buffer, int outTp, int limitTp);
}
