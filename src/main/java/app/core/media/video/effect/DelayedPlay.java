package app.core.media.video.effect;

import com.eltator.library.video.core.BaseNvsLiveWindow;

import app.video.effect.StateProvider;

/**
 * The start of a play(start, end) call: run at once, or kept by the live window until resume()
 * when the top delay-play provider holds playback back.
 */
public class DelayedPlay implements Runnable {
    public final BaseNvsLiveWindow window;
    public final StateProvider provider;
    public final long start;
    public final long end;

    public DelayedPlay(BaseNvsLiveWindow window, StateProvider provider, long start, long end) {
        this.window = window;
        this.provider = provider;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        window.playTimeline(provider, start, end);
    }
}
