/*
 * Declares how a cache directory is obtained for a Context, with a singleton holder whose
 * ValueHolder keeps the implementation; this holder has no accessor and exposes only the provider
 * field.
 */
package app.service;

import android.content.Context;

import app.dex.Holder;
import app.dex.ValueHolder;

import java.io.File;

public interface CacheDirProvider {

    CacheDirProviderHolder instance = CacheDirProviderHolder.INSTANCE;

    File getCacheDir(Context context);

    final class CacheDirProviderHolder implements Holder<CacheDirProvider> {

        public static final CacheDirProviderHolder INSTANCE = new CacheDirProviderHolder();

        public final ValueHolder<CacheDirProvider> provider = new ValueHolder<>(CacheDirProvider.class);
    }
}
