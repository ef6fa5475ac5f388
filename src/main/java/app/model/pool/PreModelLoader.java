/*
 * Copies the bundled CPU pre model asset into its directory when the local check fails, and always
 * returns true.
 */
package app.model.pool;

import app.log.AppLog;

import java.util.concurrent.Callable;

public final class PreModelLoader implements Callable {

    public final ModelFileManager manager;

    public PreModelLoader(ModelFileManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final Object call() {
        ModelFileManager mgr = this.manager;
        AppLog.debug("VersaModelFile", "准备加载pre模型");
        String dir = ModelFileManager.preModelDir;
        if (!mgr.checkLocalModel(dir)) {
            ModelFileManager.copyAssetToModelDir("model/TRACK_PRE_CPU.versa", dir);
            // Runs after the copy returns, so a copy that throws writes no check file.
            mgr.saveLocalCheckFile(dir);
        }
        return Boolean.TRUE;
    }
}
