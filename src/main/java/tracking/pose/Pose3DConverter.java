/*
 * Implements ITrackingPose3D by turning rigid motion data into a view matrix. It reads three
 * rotation values and three translation values, builds a Pose3D from them, and returns that pose's
 * view matrix.
 */
package tracking.pose;

import com.eltator.library.recognize.bean.RigidData;
import com.eltator.library.video.bean.clip.tracking.ITrackingPose3D;

import kotlin.jvm.internal.Intrinsics;

import versa.recognize.pool.tracking3d.Pose3D;

public final class Pose3DConverter implements ITrackingPose3D {
    @Override
    public float[] rigidToMatrix(RigidData rigidData) {
        Intrinsics.checkNotNullParameter(rigidData, "rigidData");
        // Indexes 0 to 2 of each array are read, so both arrays need at least three entries or an
        // ArrayIndexOutOfBoundsException follows; any extra entries are ignored.
        Pose3D pose3D = new Pose3D(rigidData.getRotation()[0], rigidData.getRotation()[1], rigidData.getRotation()[2]
                , rigidData.getTranslate()[0], rigidData.getTranslate()[1], rigidData.getTranslate()[2]);
        float[] resultView = pose3D.getViewMatrix();
        // Fails if Pose3D yields a null view matrix, rather than passing null on to callers.
        Intrinsics.checkNotNullExpressionValue(resultView, "pose3D.viewMatrix");
        return resultView;
    }
}
