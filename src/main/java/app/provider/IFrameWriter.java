/*
 * Stores a map of frame entries for one feature of a media path. The target is a file named
 * IFRAMES inside the directory that SavePaths.paintFile gives for the path, feature and category.
 * The write is not done directly. It is handed to the external files directory's writeLockedFile
 * with a WriteIFramesAction that carries the file and the map, so it runs under that helper's file
 * lock.
 */
package app.provider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.recognize.file.WriteIFramesAction;

import app.file.external.FileLocker;
import app.file.external.ExternalFilesDirectory;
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
        File file = new File(SavePaths.paintFile(str3, featureEnum, str2), "IFRAMES");
        FileLocker fileLocker = ExternalFilesDirectory.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(file, "iFrameFile");
        // A TreeMap iterates its keys in ascending order, so the action receives the entries
        // sorted by their integer key.
        fileLocker.writeLockedFile(file, new WriteIFramesAction(file, treeMap));
    }
}
