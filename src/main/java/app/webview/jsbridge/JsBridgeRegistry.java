/*
 * Keeps namespace factories and the handlers made from them. registerHandler records a provider
 * per name, and importNamespace later asks that provider for a handler, gives it the shared
 * context and stores it where the dispatcher looks it up. A name is registered only once and
 * imported only once it has succeeded; repeats are logged.
 */
package app.webview.jsbridge;

import androidx.annotation.NonNull;

import app.logging.LogFacade;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载bridge的注册表
 */
public final class JsBridgeRegistry {

    public final JsBridgeContext context;
    public final Map<String, Logger> handlers;
    public final Map<String, JsBridgeProvider> factories;

    public JsBridgeRegistry(JsBridgeContext context) {
        this.context = context;
        // ConcurrentHashMap rejects null keys and values, so a null name or factory would throw
        // here.
        this.handlers = new ConcurrentHashMap<>();
        this.factories = new ConcurrentHashMap<>();
    }

    public void registerHandler(@NonNull String name, @NonNull JsBridgeProvider factory) {
        if (!this.factories.containsKey(name)) {
            this.factories.put(name, factory);
            return;
        }
        LogFacade.warn("JsBridgeInvocation", "Duplicated register JsBridgeHandler, namespace: " + name);
    }

    public void importNamespace(@NonNull String namespace) {
        JsBridgeProvider bridgeFactory = this.factories.get(namespace);
        // Importing a name that was never registered only logs an error.
        if (bridgeFactory != null) {
            if (!this.handlers.containsKey(namespace)) {
                Logger bridge = bridgeFactory.getBridge();
                if (bridge != null) {
                    bridge.context = this.context;
                    this.handlers.put(namespace, bridge);
                    return;
                }
                // Nothing is stored, so a later import of the same name asks the factory again.
                LogFacade.warn("JsBridgeInvocation", "Factory create empty js bridge,name: " + namespace);
                return;
            }
            LogFacade.warn("JsBridgeInvocation", "Duplicated register JsBridgeHandler, namespace: " + namespace);
            return;
        }
        LogFacade.error("JsBridgeInvocation", "Please register first before importing, namespace: " + namespace);
    }
}
