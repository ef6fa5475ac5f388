/*
 * Main-thread step that ends a frame grab. It clears the stream context's image grabber callback
 * so no further frames reach it, and it seeks the window only when targetTime differs from
 * currentTime. For example, 2000 and 1500 seek to 2000, while equal values leave the position
 * alone.
 */
package app.video.effect;

import com.eltator.library.video.core.BaseNvsLiveWindow;

public class SeekRunnable implements Runnable {
    public final BaseNvsLiveWindow liveWindow;
    public final long targetTime;
    public final long currentTime;
    
    public SeekRunnable(BaseNvsLiveWindow liveWindow, long targetTime, long currentTime) {
        this.liveWindow = liveWindow;
        this.targetTime = targetTime;
        this.currentTime = currentTime;
    }
    
    @Override
    public void run() {
        liveWindow.mStreamContext.setImageGrabberCallback(null);
        if (targetTime != currentTime) {
            liveWindow.seekTo(targetTime);
        }

    }
}
