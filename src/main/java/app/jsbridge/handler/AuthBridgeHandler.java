/*
 * Handles the JavaScript auth namespace, whose only method is authorizeCode. The page passes a
 * code, which is stored in OAuthState and then delivered to the registered OAuth callback by
 * posting OAuthCodeRunnable to the handler from ThreadHandlers.getHandler(0). The page then gets
 * an "OK" reply. Lifecycle checks come from BridgeHandlerBase.
 */
package app.jsbridge.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import app.oauth.bridge.OAuthCodeRunnable;
import app.oauth.bridge.OAuthState;
import app.webview.jsbridge.JsBridgeHandler;
import app.webview.jsbridge.JsBridgeProvider;

import app.thread.ThreadHandlers;

@SuppressWarnings("all")
public final class AuthBridgeHandler extends BridgeHandlerBase<AuthBridgeHandler.ActivityHost> {

    @Override
    @NonNull
    public String getHandlerName() {
        return "BiliJsBridgeCallHandlerAuth";
    }

    public AuthBridgeHandler(@Nullable ActivityHost host) {
        super(host);
    }

    @SuppressWarnings("all")
    @Override
    public void handleCall(@NonNull String action, @Nullable JSONObject jsonObject, @Nullable final String cb) {
        switch (action) {
            case "authorizeCode":
            // A call without a JSON body is dropped with no reply, and actions other than
            // authorizeCode are ignored.
            if (null != jsonObject) {
                final String code = jsonObject.getString("code");
                // Must be stored before posting, because the runnable reads the static field only
                // when it runs.
                OAuthState.authCode = code;
                ThreadHandlers.getHandler(0).post(OAuthCodeRunnable.INSTANCE);
                respond(cb, "OK");
            }
        }
    }

    @Override
    @NonNull
    public String[] getMethodNames() {
        return new String[] { "authorizeCode" };
    }

    @Override
    public void release() {
        final BridgeLifecycle h = this.handler;
        if (null != h) {
            h.release();
            this.handler = null;
        }
    }

    public static final class AuthBridgeFactory implements JsBridgeProvider {

        @Nullable
        public ActivityHost host;

        public AuthBridgeFactory(@Nullable ActivityHost h) {
            this.host = h;
        }

        @Nullable
        @Override
        public JsBridgeHandler getBridge() {
            // Each call builds a new handler that shares the same host, so releasing any one of
            // them releases the host for all.
            return new AuthBridgeHandler(host);
        }

    }

    public interface ActivityHost extends BridgeLifecycle {}

}
