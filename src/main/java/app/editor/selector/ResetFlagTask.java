/*
 * Disarms a DelayedFlag so that PlaybackLimitListener may show its limit toast again.
 */
package app.editor.selector;

public final class ResetFlagTask implements Runnable {
    public final PlayerHolder.DelayedFlag flag;

    @Override
    public final void run() {
        this.flag.armed = false;
    }

    public ResetFlagTask(PlayerHolder.DelayedFlag flag) {
        this.flag = flag;
    }
}
