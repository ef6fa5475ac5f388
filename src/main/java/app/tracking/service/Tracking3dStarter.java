/*
 * Wraps another saver. On onSaved it casts callbacks to RecognizerFileManager and calls
 * markRecognized for the TRACKING3D feature with the stored flag. It hands over a Tracking3dTask
 * that forwards the same five arguments to the wrapped saver. Whether that task runs, and when, is
 * up to markRecognized.
 */
package app.tracking.service;

import app.recognize.mask.store.RecognizerFileManager;
import app.recognize.save.spi.SaveBackend;
import app.recognize.save.spi.SaveCallbacks;

import com.eltator.library.recognize.bean.file.MaskFileInfo;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import kotlin.jvm.internal.Intrinsics;

public final class Tracking3dStarter implements SaveBackend.Saver {
    public final boolean flag;
    public final SaveBackend.Saver func;

    public Tracking3dStarter(boolean flag, SaveBackend.Saver func) {
        this.flag = flag;
        this.func = func;
    }

    @Override
    public final void onSaved(SaveCallbacks callbacks, MaskFileInfo engine, boolean callback, int path, String savePath) throws Exception {
        boolean flag = this.flag;
        SaveBackend.Saver func = this.func;
        Intrinsics.checkNotNullParameter(func, "$func");
        ((RecognizerFileManager) callbacks).markRecognized(engine, path, FeatureEnum.TRACKING3D, FeatureEnum.TRACKING3D.name(), flag, new Tracking3dTask(func, callbacks, engine, callback, path, savePath));
    }
}
