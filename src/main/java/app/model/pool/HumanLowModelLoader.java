/*
 * Copies the CPU human low model into its directory only when the local check fails, then writes
 * the check file; it always returns true.
 */
package app.model.pool;

import app.log.AppLog;

import java.util.concurrent.Callable;

public final class HumanLowModelLoader implements Callable {

    public final ModelFileManager manager;

    public HumanLowModelLoader(ModelFileManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final Object call() {
        ModelFileManager mgr = manager;
        String dir = ModelFileManager.humanLowModelDir;
        if (!mgr.checkLocalModel(dir)) {
            // Logs only when a copy is needed, unlike the other loaders.
            AppLog.debug("VersaModelFile", "准备加载human low模型");
            ModelFileManager.copyAssetToModelDir("model/HUMAN_D_CPU.versa", dir);
            mgr.saveLocalCheckFile(dir);
        }
        return Boolean.TRUE;
    }
}
