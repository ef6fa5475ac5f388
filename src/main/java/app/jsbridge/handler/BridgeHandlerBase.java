/*
 * Base for bridge handlers that own a host. A handler counts as finished when it has no host, its
 * host is finished, or BridgeFlags.closed is set. release releases the host once and clears it.
 */
package app.jsbridge.handler;

import androidx.annotation.Nullable;

import app.webview.jsbridge.JsBridgeHandler;

public abstract class BridgeHandlerBase<T extends BridgeLifecycle> extends JsBridgeHandler {

    @Nullable
    public T handler;

    public BridgeHandlerBase(@Nullable T h) {
        this.handler = h;
    }

    @Override
    public boolean isFinished(){
        final T h = this.handler;
        return null == h || h.isFinished() || BridgeFlags.closed;
    }

    @Override
    public void release() {
        final T h = this.handler;
        if (null != h) {
            h.release();
            this.handler = null;
        }
    }
}
