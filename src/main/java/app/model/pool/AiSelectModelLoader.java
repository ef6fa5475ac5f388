/*
 * Copies the bundled ai_select model asset into its directory when the local check fails, and
 * always returns true.
 */
package app.model.pool;

import app.log.AppLog;

import java.util.concurrent.Callable;

public final class AiSelectModelLoader implements Callable {

    public final ModelFileManager manager;

    public AiSelectModelLoader(ModelFileManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final Object call() {
        ModelFileManager manager = this.manager;
        AppLog.debug("VersaModelFile", "准备加载ai_select模型");
        String dir = ModelFileManager.aiSelectModelDir;
        if (!manager.checkLocalModel(dir)) {
            ModelFileManager.copyAssetToModelDir("model/INTERSEG_256.versa", dir);
            // Runs after the copy returns, so a copy that throws writes no check file.
            manager.saveLocalCheckFile(dir);
        }
        return Boolean.TRUE;
    }
}
