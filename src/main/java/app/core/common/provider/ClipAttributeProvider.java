/*
 * Declares no methods of its own. Its provider field leads to a holder singleton whose ValueHolder
 * is keyed by ClipAttributeProvider.class but typed for IClipAttributeIntercept, so callers get
 * the intercept type from it.
 */
package app.core.common.provider;

import com.eltator.library.video.bean.clip.IClipAttributeIntercept;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface ClipAttributeProvider {

    ClipAttributeProviderHolder provider = ClipAttributeProviderHolder.INSTANCE;


    final class ClipAttributeProviderHolder implements Holder<IClipAttributeIntercept> {

        public final ValueHolder<IClipAttributeIntercept> lazyService =
                new ValueHolder<>(ClipAttributeProvider.class);

        public static final ClipAttributeProviderHolder INSTANCE = new ClipAttributeProviderHolder();


    }
}
