package app.jsbridge.handler;

/**
 * Set once the bridge pages are closed for good; every handler then counts as finished.
 */
public final class BridgeFlags {
    public static volatile boolean closed;

    private BridgeFlags() {
    }
}
