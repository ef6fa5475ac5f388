package app.jsbridge.handler;

/**
 *
 * host a bridge
 *
 */
public interface BridgeLifecycle {
    boolean isFinished();
    void release();
}
