/*
 * Presenter item callback that has the owning mask popup recompute whether rendering is enabled
 * each time an item is reported. The track itself is only null-checked.
 */
package app.video.mask.listeners;

import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import recognize.mask.RecognizeTrack;

import kotlin.jvm.internal.Intrinsics;

public final class MaskItemSelectListener implements MaskPresenter.ItemCallback {
    public final MaskPopKt owner;

    public MaskItemSelectListener(MaskPopKt maskPopKt) {
        this.owner = maskPopKt;
    }

    @Override
    public void onItem(RecognizeTrack item) {
        // A null item throws before the popup is touched.
        Intrinsics.checkNotNullParameter(item, "item");
        this.owner.updateRenderEnabled();
    }
}
