/*
 * Hands out the VersaDatabase singleton as the DaoProvider model; a null singleton throws here
 * instead of being returned.
 */
package app.provider;

import app.recognize.spi.ModelProvider;
import com.eltator.vanilla.backup.VersaDatabase;
import download.api.DaoProvider;
import kotlin.jvm.internal.Intrinsics;

public final class DatabaseProvider implements ModelProvider {
    @Override
    public DaoProvider model() {
        VersaDatabase instance = VersaDatabase.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance()");
        return instance;
    }
}
