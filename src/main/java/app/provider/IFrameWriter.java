package app.provider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.RecognizerIFrameManager$writeIFrames$1;

import app.file.external.FileLocker;
import app.core.lib.base.file.lock.FileLockers;
import app.core.common.provider.FeatureLogger;
import app.recognize.save.SavePaths;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.TreeMap;

public final class IFrameWriter implements FeatureLogger {
    @Override
    public void logFeature(String str, FeatureEnum featureEnum, String str2, TreeMap<Integer, String> treeMap) {
        String str3 = str;
        Intrinsics.checkNotNullParameter(str3, "path");
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        Intrinsics.checkNotNullParameter(str2, "category");
        Intrinsics.checkNotNullParameter(treeMap, "iFrames");
        Intrinsics.checkNotNullParameter(str3, "path");
        Intrinsics.checkNotNullParameter(featureEnum, "featureEnum");
        Intrinsics.checkNotNullParameter(str2, "category");
        Intrinsics.checkNotNullParameter(treeMap, "iFrames");
        String rootPath = SavePaths.rootPath;
        File file = new File(SavePaths.paintFile(str3, featureEnum, str2), "IFRAMES");
        FileLocker fileLocker = FileLockers.DEFAULT;
        Intrinsics.checkNotNullExpressionValue(file, "iFrameFile");
        fileLocker.writeLockedFile(file, new RecognizerIFrameManager$writeIFrames$1(file, treeMap));
    }
}
