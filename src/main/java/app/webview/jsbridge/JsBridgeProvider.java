/*
 * Creates a bridge handler for importNamespace; the result may be null.
 */
package app.webview.jsbridge;

import androidx.annotation.Nullable;

/**
 * 工厂
 */
public interface JsBridgeProvider {
    @Nullable
    Logger getBridge();
}
