/*
 * Single-method callback invoked to signal that some work has finished.
 */
package app.lifecycle;

// 结束回调
public interface FinishCallback {

    void onFinish();
}
