package app.provider;

import android.content.Context;

import app.service.CacheDirProvider;
import download.EndingManager;
import i.c_2;
import i.s.b.r_2;
import java.io.File;

@c_2
public final class FileProvider2 implements CacheDirProvider {
    /**
     * The directory handed out is EndingManager's ending file for this context.
     */
    @Override
    public File getCacheDir(Context context) {
        r_2.e(context, "context");
        File endingFile = EndingManager.getEndingFile(context);
        r_2.d(endingFile, "getEndingFile(context)");
        return endingFile;
    }
}
