/*
 * Builds a JsBridgeInstaller on the configured web view. It registers whichever global and auth
 * providers are present, each under its own namespace, and then imports that namespace.
 */
package app.jsbridge.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bilibili.app.comm.bh.BiliWebView;

import app.webview.jsbridge.JsBridgeInstaller;
import app.webview.jsbridge.JsBridgeProvider;

public final class BridgeRegistry {

    public BridgeRegistry(@NonNull BridgeConfig config,
                          @NonNull RegistryHost reg) {
        // Built first, because both registrations go through the installer's registry.
        this.hostInstance = new JsBridgeInstaller(config.webView);

        if (null != config.globalHandler) {
            hostInstance.registry.registerHandler("global", config.globalHandler);
            hostInstance.registry.importNamespace("global");
        }

        if (null != config.authHandler) {
            hostInstance.registry.registerHandler("auth", config.authHandler);
            hostInstance.registry.importNamespace("auth");
        }
    }

    public final JsBridgeInstaller hostInstance;

    /**
     * Holds the web view and the optional providers; a null provider leaves its namespace
     * unregistered.
     */
    public static class BridgeConfig {
        public BiliWebView webView;
        @Nullable
        public JsBridgeProvider globalHandler;
        @Nullable
        public JsBridgeProvider authHandler;

        public BridgeConfig(@NonNull BiliWebView webView) {
            this.webView = webView;
        }
    }
}
