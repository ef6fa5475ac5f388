/*
 * Three native entry points, panoramic, scene and depth, each taking Tensor inputs and an out
 * Tensor.
 */
package versa.recognize.jni;

import versa.recognize.pool.bean.Tensor;

public class TrackingEngineJni {

    public native int panoramic(Tensor in, Tensor out);

    public native int scene(Tensor in, Tensor out);

    public native int depth(Tensor in, Tensor reserveIn, Tensor reserveSize, Tensor out);
}
