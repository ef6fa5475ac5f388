/*
 * Callback interface that receives one web behavior as a string.
 */
package app.webview;

public interface WebBehaviorObserver {
	void onBehavior(String behavior);
}
