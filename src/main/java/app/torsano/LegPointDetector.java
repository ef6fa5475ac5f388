package app.torsano;

import android.content.Context;

import app.core.VideoUtils;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import lombok.SneakyThrows;

import versa.recognize.build.engine.point.VersaAiDiscernLegEngine;

public final class LegPointDetector {
    public final VersaAiDiscernLegEngine engine = new VersaAiDiscernLegEngine();
    public String mFirstDir;
    public String mSecondDir;

    /**
     * Reboots the engine on the file at path. The calling thread's name is the first directory and
     * "leg_point_1" the second, so results depend on which thread calls. Exceptions from reboot
     * reach the caller (DiscernLegEngineThread logs them).
     */
    @SneakyThrows
    public void start(String path) throws Exception {
        Intrinsics.checkNotNullParameter(path, "path");
        String name = Thread.currentThread().getName();
        Intrinsics.checkNotNullExpressionValue(name, "currentThread().name");
        this.mFirstDir = name;
        this.mSecondDir = "leg_point_" + 1;
        VersaAiDiscernLegEngine versaAiDiscernLegEngine = this.engine;
        Context context = VideoUtils.getAppContext();
        File file = new File(path);
        String str = this.mFirstDir;
        if (str != null) {
            String str2 = this.mSecondDir;
            if (str2 != null) {
                versaAiDiscernLegEngine.reboot(context, file, str, str2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mSecondDir");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mFirstDir");
            throw null;
        }
    }
}
