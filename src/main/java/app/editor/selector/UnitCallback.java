/*
 * Adapts an optional capture listener to a Kotlin no-argument function: invoking it notifies the
 * listener when one is set, and it always returns null.
 */
package app.editor.selector;

import kotlin.jvm.functions.Function0;

public final class UnitCallback implements Function0 {
    public final CoverCapturer.OnCaptureListener listener;

    @Override
    public final Object invoke() {
        CoverCapturer.OnCaptureListener listener = this.listener;
        if (listener != null) {
            listener.onCaptured();
        }
        return null;
    }

    public UnitCallback(CoverCapturer.OnCaptureListener listener) {
        this.listener = listener;
    }
}
