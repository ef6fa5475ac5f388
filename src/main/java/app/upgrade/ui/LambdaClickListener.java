/*
 * Adapts a Kotlin function to PressFeedbackListener: each press goes to the stored Function1, and
 * its Unit result is ignored.
 */
package app.upgrade.ui;

import android.view.View;

import app.core.common.util.ui.touch.PressFeedbackListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LambdaClickListener extends PressFeedbackListener {
    public final Function1<View, Unit> action;

    public LambdaClickListener(Function1<? super View, Unit> action) {
        this.action = (Function1<View, Unit>) action;
    }

    @Override
    public void performPress(View v) {
        // Throws NullPointerException for a null view before the function runs.
        Intrinsics.checkNotNull(v);
        action.invoke(v);
    }
}
