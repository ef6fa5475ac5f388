/*
 * Implements CacheDirProvider by delegating to EndingManager, with a null check on the context
 * going in and on the file coming out.
 */
package app.provider;

import android.content.Context;

import app.service.CacheDirProvider;
import download.EndingManager;
import kotlin.jvm.internal.Intrinsics;
import java.io.File;

public final class EndingFileProvider implements CacheDirProvider {
    /**
     * The directory handed out is EndingManager's ending file for this context.
     */
    @Override
    public File getCacheDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File endingFile = EndingManager.getEndingFile(context);
        // Throws if EndingManager returns null, so getCacheDir never hands back a null file.
        Intrinsics.checkNotNullExpressionValue(endingFile, "getEndingFile(context)");
        return endingFile;
    }
}
