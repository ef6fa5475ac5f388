/*
 * TrackingHelperKt turns rigid pose data keyed by frame index into a view matrix for a time span,
 * and checks whether a span has data for every frame. Both methods work on the closed range of
 * frame indices from start to out. A reversed range gives the identity matrix or false.
 */
package com.eltator.library.video.bean.clip.tracking;

import android.opengl.Matrix;

import com.eltator.library.recognize.bean.RigidData;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;

import kotlin.Pair;

public final class TrackingHelperKt {
    
    /**
     * 返回值代表一个帧序号获取viewMatrix。
     * @param start
     * @param out
     */
    public static final float[] getTrackingViewMatrix(ConcurrentSkipListMap<Integer, RigidData> trackingRigids, long start, long out, ITrackingPose3D pose3D) {
        Intrinsics.checkNotNullParameter(trackingRigids, "trackingRigids");
        Intrinsics.checkNotNullParameter(pose3D, "pose3D");
        // The identity matrix is the result whenever the range is reversed or holds no entries.
        final float[] mat4 = new float[16];
        Matrix.setIdentityM(mat4, 0);
        // 按每帧 33333 的间隔把时间戳换算成帧序号。
        int startFrame = (int) (start / 33333L);
        // Example: start 100000 and out 200000 give frames 3 and 6, since 33333 × 6 = 199998, so
        // frames 3 through 6 inclusive are looked at.
        int outFrame = (int) (out / 33333L);
        if (startFrame > outFrame) return mat4;
        ConcurrentNavigableMap<Integer, RigidData> viewMap =
                trackingRigids.subMap(startFrame, true, outFrame, true);
        if (viewMap.size() <= 0) {
            return mat4;
        }
        // Copying the live sub-map view into a list gives the loop a fixed snapshot it can walk
        // backwards by index.
        List<Pair<Integer, RigidData>> viewDatas = new ArrayList<>();
        for (Map.Entry<Integer, RigidData> entry : viewMap.entrySet()) {
            viewDatas.add(new Pair(entry.getKey(), entry.getValue()));
        }
        // 前16位存累乘结果，后16位作为乘法的临时结果。
        final float[] tempMatrix4s = new float[16 * 2];
        Matrix.setIdentityM(tempMatrix4s, 0);
        int lastRelatedFrame = -1;
        // 从后往前沿着relatedFrame累乘变换。
        for (int time = viewDatas.size() - 1; time >= 0; --time) {
            Pair<Integer, RigidData> pair = viewDatas.get(time);
            int relatedFrame = pair.component1();
            RigidData data = pair.component2();
            // 是同一个relatedFrame。
            if (lastRelatedFrame >= 0 && relatedFrame != lastRelatedFrame) {
                continue;
            }
            // The product goes into the second half because the result of Matrix.multiplyMM must
            // not overlap its inputs. The arraycopy then moves it back into the first half as the
            // running total.
            Matrix.multiplyMM(tempMatrix4s, 16, tempMatrix4s, 0, pose3D.rigidToMatrix(data), 0);
            System.arraycopy(tempMatrix4s, 16, tempMatrix4s, 0, 16);
            lastRelatedFrame = data.getRelatedFrame();
        }
        System.arraycopy(tempMatrix4s, 0, mat4, 0, 16);
        return mat4;
    }
    
    // 判断value 是否是可以全部获得！！！
    public static final boolean isTrackingViewMatrixComplete(ConcurrentSkipListMap<Integer, RigidData> trackingRigids, long start, long out) {
        Intrinsics.checkNotNullParameter(trackingRigids, "trackingRigids");
        // A TreeMap snapshot gives a stable count. The size of a concurrent skip-list view is not
        // exact while other threads change it.
        final TreeMap<Integer, RigidData> temp = new TreeMap<>(trackingRigids);
        final int startFrame = (int) (start / 33333L);
        final int outFrame = (int) (out / 33333L);
        if (startFrame > outFrame) return false;
        // check start && end 帧率是否够。
        return temp.subMap(startFrame, true, outFrame, true).size() == outFrame - startFrame + 1;
    }
}
