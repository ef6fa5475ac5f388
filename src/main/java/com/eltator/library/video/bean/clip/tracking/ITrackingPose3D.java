/*
 * Single-method strategy that TrackingHelperKt.getTrackingViewMatrix calls once for each chained
 * rigid sample to get the matrix it multiplies in.
 */
package com.eltator.library.video.bean.clip.tracking;

import com.eltator.library.recognize.bean.RigidData;

public interface ITrackingPose3D {
    // 把rigid数据转换成float[16]格式的矩阵。
    float[] rigidToMatrix(RigidData data);
}
