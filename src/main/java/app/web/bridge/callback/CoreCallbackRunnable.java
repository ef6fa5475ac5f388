/*
 * Runs a handler against a weakly held core object and reports the outcome to JavaScript. If the
 * object has been collected, the optional error function is called with the text Core Obj Not
 * Found; otherwise the handler receives the object, and then the optional success function is
 * called with no arguments.
 */
package app.web.bridge.callback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class CoreCallbackRunnable implements Runnable {
    public final WeakReference coreRef;
    public final JsBridge owner;
    public final Function1 doHandler;
    /**
     * successMessage and errorMessage name JavaScript functions passed to JsContainer.call; either
     * may be null to skip that callback.
     */
    public final String successMessage;
    public final String errorMessage;
    public final JsContainer jsContainer;

    public CoreCallbackRunnable(WeakReference coreRef, JsBridge owner, Function1 doHandler,
                                String successMessage, String errorMessage, JsContainer jsContainer) {
        this.coreRef = coreRef;
        this.owner = owner;
        this.doHandler = doHandler;
        this.successMessage = successMessage;
        this.errorMessage = errorMessage;
        this.jsContainer = jsContainer;
    }

    @Override
    public final void run() {
        WeakReference coreRef = this.coreRef;
        JsBridge this$0 = this.owner;
        Function1 doHandler = this.doHandler;
        String successMessage = this.successMessage;
        String errorMessage = this.errorMessage;
        JsContainer jsContainer = this.jsContainer;
        Intrinsics.checkNotNullParameter(coreRef, "$coreRef");
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(doHandler, "$doHandler");
        Intrinsics.checkNotNullParameter(jsContainer, "$jsContainer");
        Object coreObj = coreRef.get();
        if (coreObj == null) {
            // With a null errorMessage, a collected core object ends the run silently.
            if (errorMessage != null) {
                jsContainer.call(errorMessage, "Core Obj Not Found");
            }
            return;
        }
        // If the handler throws, the exception propagates and the success function is not called.
        doHandler.invoke(coreObj);
        if (successMessage != null) {
            jsContainer.call(successMessage);
        }
    }
}
