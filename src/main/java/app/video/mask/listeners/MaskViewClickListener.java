/*
 * Press-feedback listener that resets the owning mask popup's render state each time its view is
 * pressed.
 */
package app.video.mask.listeners;

import android.view.View;

import com.eltator.vanilla.activity.video.mask.MaskPopKt;

import app.core.common.util.ui.touch.PressFeedbackListener;

import kotlin.jvm.internal.Intrinsics;

public final class MaskViewClickListener extends PressFeedbackListener {
    public final MaskPopKt owner;

    public MaskViewClickListener(MaskPopKt maskPopKt) {
        super();
        this.owner = maskPopKt;
    }

    @Override
    public void performPress(View v) {
        // A null view throws before any reset happens.
        Intrinsics.checkNotNullParameter(v, "v");
        this.owner.resetRenderState();
    }
}
