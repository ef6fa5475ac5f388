/*
 * Creates Ending clips, a kind of Master, with the default ending background color already set,
 * through one shared stateless factory instance.
 */
package app.timeline.master;

import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;

public final class EndingFactory implements MasterTimeline.MasterFactory {

    public static final EndingFactory INSTANCE = new EndingFactory();

    @Override
    public final Master create() {
        final Ending ending = new Ending();
        ending.setBgColor(Ending.DEFAULT_ENDING_COLOR);
        return ending;
    }
}
