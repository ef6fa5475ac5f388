/*
 * Copies the bundled head model into its directory when the local check fails, then writes the
 * check file. Either way it sets the manager's recognizeListener to level 6 with MACE, which
 * toRouteEnum maps to route A.
 */
package app.model.pool;

import com.eltator.files.model.router.FrameworkType;

import app.device.chip.ChipLevelResult;
import app.log.AppLog;

import java.util.concurrent.Callable;

public final class HeadModelLoader implements Callable {
    public final ModelFileManager manager;

    public HeadModelLoader(ModelFileManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final Object call() {
        ModelFileManager m = manager;
        AppLog.debug("VersaModelFile", "准备加载head模型");
        String dir = ModelFileManager.headModelDir;
        if (m.checkLocalModel(dir)) {
            m.recognizeListener = new ChipLevelResult(6, FrameworkType.FRAMEWORK_TYPE_MACE);
        } else {
            m.recognizeListener = new ChipLevelResult(6, FrameworkType.FRAMEWORK_TYPE_MACE);
            // The copy comes before the check file, so a copy that throws records none.
            ModelFileManager.copyAssetToModelDir("model/HEAD_S_GPU.versa", dir);
            m.saveLocalCheckFile(dir);
        }
        return Boolean.TRUE;
    }
}
