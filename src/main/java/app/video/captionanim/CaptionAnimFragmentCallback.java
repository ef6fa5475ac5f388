/*
 * Zero-argument function that asks the caption animation fragment to load its animations; it
 * returns null rather than a Unit value.
 */
package app.video.captionanim;

import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionAnimFragment;

import kotlin.jvm.functions.Function0;

public final class CaptionAnimFragmentCallback implements Function0 {

    public final CaptionAnimFragment fragment;

    public CaptionAnimFragmentCallback(CaptionAnimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        fragment.loadCaptionAnims();
        return null;
    }
}
