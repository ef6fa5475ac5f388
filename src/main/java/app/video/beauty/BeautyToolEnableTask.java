/*
 * Runnable that re-enables the owner's tool view; it reads the field at run time and does nothing
 * if the view is null by then.
 */
package app.video.beauty;

import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;

import kotlin.jvm.internal.Intrinsics;

public final class BeautyToolEnableTask implements Runnable {

    public final BeautyMenu owner;

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        ToolView toolView = this.owner.toolView;
        if (toolView != null) {
            toolView.setEnabled(true);
        }
    }

    public BeautyToolEnableTask(BeautyMenu owner) {
        this.owner = owner;
    }
}
