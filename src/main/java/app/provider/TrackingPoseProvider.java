/*
 * Returns a new Pose3DConverter as the ITrackingPose3D on every call, so callers never share one
 * instance.
 */
package app.provider;

import com.eltator.library.video.bean.clip.tracking.ITrackingPose3D;

import tracking.pose.Pose3DConverter;
import app.video.bridge.PoseSource;

public final class TrackingPoseProvider implements PoseSource {
    @Override
    public ITrackingPose3D getPose() {
        return new Pose3DConverter();
    }
}
