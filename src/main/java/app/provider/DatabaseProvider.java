package app.provider;

import app.recognize.spi.ModelProvider;
import com.eltator.vanilla.backup.VersaDatabase;
import download.api.DaoProvider;
import i.c_2;
import i.s.b.r_2;

@c_2
public final class DatabaseProvider implements ModelProvider {
    /**
     * Returns VersaDatabase.getInstance() itself as the DaoProvider, without wrapping it.
     */
    @Override
    public DaoProvider model() {
        VersaDatabase instance = VersaDatabase.getInstance();
        r_2.d(instance, "getInstance()");
        return instance;
    }
}
