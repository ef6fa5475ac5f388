/*
 * Rates the device with DeviceEngineSelector and stores the result in the manager's
 * downloadListener. When the human model is absent, it copies the asset for the route derived from
 * that rating and then writes the check file.
 */
package app.model.pool;

import com.eltator.files.model.router.FrameworkType;

import app.device.chip.ChipLevelResult;
import app.log.AppLog;
import app.track.impl.TrackerHub;

import java.util.concurrent.Callable;

import versa.recognize.route.EngineRouteEnum;

public final class HumanModelLoader implements Callable {

    public final ModelFileManager manager;

    public HumanModelLoader(ModelFileManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final Object call() {
        ModelFileManager mgr = manager;
        boolean exists = mgr.checkLocalModel(ModelFileManager.humanModelDir);
        //downloadListener 里面是 deviceEngineSelector.selectEngineConfig() 的结果
        try {
            // Runs whether or not the model already exists, so downloadListener is set even when
            // no copy happens.
            mgr.downloadListener = DeviceEngineSelector.selectEngineConfig();
        } catch (Exception e) {
            TrackerHub.trackError(e);
            mgr.downloadListener = new ChipLevelResult(10, FrameworkType.FRAMEWORK_TYPE_TORCH);
        }
        if (!exists) {
            String dir = ModelFileManager.humanModelDir;
            String path;
            EngineRouteEnum route = DeviceEngineSelector.toRouteEnum(mgr.downloadListener);
            AppLog.debug("VersaModelFile", "准备加载human模型:" + route.name());
            // the route is selected by its ordinal position in EngineRouteEnum
            switch (route.ordinal()) {
                case 4:
                    path = "model/HUMAN_A_GPU.versa";
                    break;
                case 5:
                    path = "model/HUMAN_B_GPU.versa";
                    break;
                case 6:
                    path = "model/HUMAN_C_GPU.versa";
                    break;
                case 7:
                    path = "model/HUMAN_D_CPU.versa";
                    break;
                default:
                    throw new IllegalArgumentException("Model not found" + route.name());
            }
            ModelFileManager.copyAssetToModelDir(path, dir);
            // Written only after the copy returns.
            mgr.saveLocalCheckFile(ModelFileManager.humanModelDir);
        }
        return Boolean.TRUE;
    }
}
