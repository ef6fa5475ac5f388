/*
 * Handles the JavaScript global namespace. getContainerInfo replies with the platform, the package
 * name stored in OAuthState, and the host's signature for that package. closeBrowser acknowledges
 * the call and then posts a CloseBrowserTask, which closes the host. Lifecycle checks come from
 * BridgeHandlerBase.
 */
package app.jsbridge.handler;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import app.oauth.bridge.OAuthState;
import app.webview.jsbridge.JsBridgeHandler;
import app.webview.jsbridge.JsBridgeProvider;

@SuppressWarnings("deprecation")
public final class GlobalBridgeHandler extends BridgeHandlerBase<GlobalBridgeHandler.GlobalHost> {

    @Override
    @NonNull
    public final String getHandlerName() {
        return "BiliJsBridgeCallHandlerGlobal";
    }

    public GlobalBridgeHandler(@Nullable GlobalHost host) {
        super(host);
    }

    @SuppressWarnings("all")
    @Override
    public void handleCall(@NonNull final String action, @Nullable JSONObject jsonObject, @Nullable final String cb) {
        switch (action) {
            case "getContainerInfo": {
                final GlobalHost ctx = handler;
                // No reply is built without a callback name or after the host has been released.
                if (!TextUtils.isEmpty(cb)  && null != ctx) {
                    final JSONObject json = new JSONObject();
                    json.put("platform", "android");
                    // Read once, so the package reported and the package whose signature is
                    // computed are the same value.
                    final String pkg = OAuthState.packageName;
                    json.put("package", pkg);
                    json.put("signature", ctx.getSignature(pkg));
                    respond(cb, json);
                }

                break;
            }
            case "closeBrowser": {
                // The acknowledgment is sent before the close is queued, and the close is posted
                // even when no callback was given.
                if (!TextUtils.isEmpty(cb) ) {
                    respond(cb);
                }
                post(new CloseBrowserTask(this));
                break;
            }
        }

    }

    @Override
    @NonNull
    public String[] getMethodNames() {
        return new String[] { "closeBrowser" , "getContainerInfo"};
    }

    public static final class GlobalBridgeFactory implements JsBridgeProvider {

        @Nullable
        public GlobalHost host;

        public GlobalBridgeFactory(@Nullable GlobalHost h) {
            this.host = h;
        }

        @Nullable
        @Override
        public JsBridgeHandler getBridge() {
            return new GlobalBridgeHandler(host);
        }

    }

    /**
     * Host operations this handler needs beyond the lifecycle: closing the container and producing
     * a signature string for a package.
     */
    public interface GlobalHost extends BridgeLifecycle {
        void close();
        String getSignature(String pkg);
    }
}
