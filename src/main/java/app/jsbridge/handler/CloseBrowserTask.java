/*
 * Finishes a global handler's host. The host is read when the task runs, so a handler released by
 * then does nothing.
 */
package app.jsbridge.handler;

public final class CloseBrowserTask implements Runnable {
    public final GlobalBridgeHandler owner;

    public CloseBrowserTask(GlobalBridgeHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final GlobalBridgeHandler.GlobalHost h = owner.handler;
        if (null != h) {
            h.close();
        }
    }
}
