/*
 * Zero-argument function that asks the caption bubble fragment to load its bubbles, returning null
 * rather than a Unit value.
 */
package app.video.captionanim;

import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionBubbleFragment;

import kotlin.jvm.functions.Function0;

public final class CaptionBubbleCallback implements Function0 {

    public final CaptionBubbleFragment fragment;

    public CaptionBubbleCallback(CaptionBubbleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.loadBubbles();
        return null;
    }
}
