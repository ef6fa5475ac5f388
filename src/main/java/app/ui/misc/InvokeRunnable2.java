/*
 * Same adapter as InvokeRunnable: run calls the wrapped Function0 and discards what it returns.
 */
package app.ui.misc;

import kotlin.jvm.functions.Function0;

public final class InvokeRunnable2 implements Runnable {
    public final Function0 action;

    public InvokeRunnable2(Function0 function) {
        this.action = function;
    }

    @Override
    public final void run() {
        this.action.invoke();
    }
}
