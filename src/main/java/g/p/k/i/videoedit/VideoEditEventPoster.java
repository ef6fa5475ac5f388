/*
 * Stateless clear listener, shared through instance, that answers each onClear by posting a new
 * EmptyEvent on the default EventBus.
 */
package g.p.k.i.videoedit;

import g.p.k.i.c1.events.ClearListener;
import g.p.k.i.c1.events.EmptyEvent;
import com.eltator.vanilla.activity.video.VideoEditActivity;

import org.greenrobot.eventbus.EventBus;

public final class VideoEditEventPoster implements ClearListener {
    public static final VideoEditEventPoster instance = new VideoEditEventPoster();

    @Override
    public void onClear() {
        boolean visible = VideoEditActivity.activityVisible;
        EventBus.getDefault().post(new EmptyEvent());
    }
}
