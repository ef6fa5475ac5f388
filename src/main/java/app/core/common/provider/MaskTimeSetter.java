/*
 * Declares a single hook that applies mask timing to an IMaskTime. It is reached through the
 * provider field, whose holder singleton keeps a ValueHolder keyed by MaskTimeSetter.class.
 */
package app.core.common.provider;

import com.eltator.library.video.bean.mask.IMaskTime;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface MaskTimeSetter {

    MaskTimeSetterHolder provider = MaskTimeSetterHolder.INSTANCE;

    void applyMaskTime(IMaskTime adapter);

    final class MaskTimeSetterHolder implements Holder<MaskTimeSetter> {

        public final ValueHolder<MaskTimeSetter> lazyService =
                new ValueHolder<>(MaskTimeSetter.class);

        public static final MaskTimeSetterHolder INSTANCE = new MaskTimeSetterHolder();

    }
}
