/*
 * Copies the bundled key point model asset into its directory when the local check fails, and
 * always returns true.
 */
package app.model.pool;

import app.log.AppLog;

import java.util.concurrent.Callable;

public final class KeyPointModelLoader implements Callable {

    public final ModelFileManager manager;

    public KeyPointModelLoader(ModelFileManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final Object call() {
        ModelFileManager mgr = manager;
        AppLog.debug("VersaModelFile", "准备加载key point模型");
        String dir = ModelFileManager.keyPointModelDir;
        if (!mgr.checkLocalModel(dir)) {
            ModelFileManager.copyAssetToModelDir("model/KEY_POINT_S_GPU.versa", dir);
            // Runs after the copy returns, so a copy that throws writes no check file.
            mgr.saveLocalCheckFile(dir);
        }
        return Boolean.TRUE;
    }
}
