/*
 * Supplies plain, empty Master clips through one shared stateless instance that serves as the
 * master timeline's factory hook.
 */
package app.timeline.master;

import com.eltator.library.video.bean.clip.Master;

public final class BlankMasterFactory implements MasterTimeline.MasterFactory {

    public static final BlankMasterFactory INSTANCE = new BlankMasterFactory();

    @Override
    public final Master create() {
        return new Master();
    }
}
