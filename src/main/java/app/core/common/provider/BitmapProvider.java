/*
 * Declares a bitmap source together with its sample size. It is reached through the static
 * provider field, whose holder singleton keeps a ValueHolder keyed by BitmapProvider.class.
 */
package app.core.common.provider;

import android.graphics.Bitmap;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface BitmapProvider {

    BitmapProviderHolder provider = BitmapProviderHolder.INSTANCE;

    Bitmap getBitmap();

    int getSampleSize();

    final class BitmapProviderHolder implements Holder<BitmapProvider> {

        public final ValueHolder<BitmapProvider> lazyService =
                new ValueHolder<>(BitmapProvider.class);

        public static final BitmapProviderHolder INSTANCE = new BitmapProviderHolder();

    }
}
