/*
 * Keeps a history of at most five modes and drops the oldest entry when it is full. A mode that is
 * the same reference as the current top is not pushed again.
 */
package app.ralmevel.ui;

import com.eltator.vanilla.activity.ralmevel.adapter.bean.RalmeVelMode;

import kotlin.jvm.internal.Intrinsics;

import java.util.Stack;

public final class RalmeVelModeHistory {

    public final Stack<RalmeVelMode> modeStack = new Stack<>();
    public final int maxSize = 5;

    public final boolean pushMode(RalmeVelMode ralmeVelMode) {
        RalmeVelMode current;
        Intrinsics.checkNotNullParameter(ralmeVelMode, "mode");
        // peek throws on an empty stack; that case is logged and treated as no current mode, so
        // the first push always succeeds.
        try {
            current = this.modeStack.peek();
        } catch (Exception e) {
            e.printStackTrace();
            current = null;
        }
        if (ralmeVelMode != current) {
            if (modeStack.size() + 1 > this.maxSize) {
                this.modeStack.remove(0);
            }
            this.modeStack.push(ralmeVelMode);
            return true;
        }
        return false;
    }
}
