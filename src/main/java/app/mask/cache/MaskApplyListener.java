/*
 * Wraps another item callback. When an item arrives, it sets the animation manager's clip,
 * attaches the item to the manager, marks the manager released and runs onFinished. Only after all
 * of that does it hand the item to the delegate.
 */
package app.mask.cache;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;
import com.eltator.vanilla.activity.video.menu.layer.mask.anim.MaskLayerAnimManger;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import recognize.mask.RecognizeTrack;

public final class MaskApplyListener implements MaskPresenter.ItemCallback {

    public final MaskLayerAnimManger animManager;
    public final kotlin.jvm.functions.Function0<Unit> onFinished;
    public final MaskPresenter.ItemCallback delegate;

    public MaskApplyListener(
            MaskLayerAnimManger animManager,
            kotlin.jvm.functions.Function0<Unit> onFinished,
            MaskPresenter.ItemCallback delegate
    ) {
        this.animManager = animManager;
        this.onFinished = onFinished;
        this.delegate = delegate;
    }

    @Override
    public void onItem(RecognizeTrack item) {
        // A null item throws here, before any side effect takes place.
        Intrinsics.checkNotNullParameter(item, "item");
        // The item is cast to Clip, so any other type throws a ClassCastException before the
        // manager changes.
        animManager.instruction.setClip((Clip) item);
        animManager.attach(item);
        animManager.released = true;
        onFinished.invoke();
        delegate.onItem(item);
    }
}
