/*
 * Declares turning an integer id into a name string with a Context, reached through the Holder
 * singleton whose proxy is keyed by this interface.
 */
package app.video.bridge;

import android.content.Context;

import app.dex.ValueHolder;

public interface ResourceNames {

    final class Holder implements app.dex.Holder<ResourceNames> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<ResourceNames> proxy = new ValueHolder<>(ResourceNames.class);
    }

    Holder instance = Holder.INSTANCE;

    String resolveName(Context context, int id);
}
