/*
 * Declares a single accessor for the current ITrackingPose3D, reached through the Holder singleton
 * whose proxy is keyed by this interface's class.
 */
package app.video.bridge;

import com.eltator.library.video.bean.clip.tracking.ITrackingPose3D;

import app.dex.ValueHolder;

public interface PoseSource {

    final class Holder implements app.dex.Holder<PoseSource> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<PoseSource> proxy = new ValueHolder<>(PoseSource.class);
    }

    Holder instance = Holder.INSTANCE;

    ITrackingPose3D getPose();
}
