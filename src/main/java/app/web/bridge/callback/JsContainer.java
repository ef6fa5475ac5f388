/*
 * Calls a JavaScript function by name with string arguments; CoreCallbackRunnable reports results
 * through it.
 */
package app.web.bridge.callback;

public interface JsContainer {
    void call(String funName, String... args);
}
