/*
 * Extracts a demo zip into folder and prepares the extracted draft files through the owner's
 * DemoDraftFiles. It then posts a SuccessCallbackTask or ErrorCallbackTask to the main executor,
 * so the callback runs there.
 */
package app.draft.demo.download;

import android.content.Context;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.draft.demo.DraftDemoZip;

import app.core.AppExecutors;

import java.io.File;

/**
 * Unzips a demo draft, fills in its demo path and reports the result on the main executor.
 */
public final class DemoUnzipTask implements Runnable {

    public final DraftDemoZip owner;

    public final File zipFile;

    public final File folder;

    public final String demoName;

    public final String demoPath;

    public final DraftDemoZip.UnzipCallback callback;

    public final Context context;

    public final boolean deleteZip;

    public DemoUnzipTask(DraftDemoZip owner, File zipFile, File folder, String demoName, String demoPath, DraftDemoZip.UnzipCallback callback, Context context, boolean deleteZip) {
        this.owner = owner;
        this.zipFile = zipFile;
        this.folder = folder;
        this.demoName = demoName;
        this.demoPath = demoPath;
        this.callback = callback;
        this.context = context;
        this.deleteZip = deleteZip;
    }

    @Override
    public final void run() {
        try {
            // A false return from unzipFile reports failure without touching any draft files.
            if (!FileUtils.unzipFile(this.zipFile, this.folder)) {
                AppExecutors.INSTANCE.mainExecutor.execute(new ErrorCallbackTask(this.callback, this.demoName, this.demoPath));
            } else {
                // replace the demo path placeholder in demo.dr and demo.d
                String draftJson = this.owner.zipCallback.readFileText(new File(this.demoPath, "demo.dr")).replace("{$DemoPath}", this.demoPath);
                this.owner.zipCallback.writeFileText(new File(this.demoPath, "demo.dr"), draftJson);
                DemoDraftFiles files = this.owner.zipCallback;
                String contentJson = files.readFileText(files.getDemoFile(this.demoPath)).replace("{$DemoPath}", this.demoPath);
                this.owner.zipCallback.writeFileText(this.owner.zipCallback.getDemoFile(this.demoPath), contentJson);
                // restoreResources gets the already rewritten demo.d text, so the records it
                // parses carry real paths rather than placeholders; this call must come after the
                // rewrite.
                this.owner.zipCallback.restoreResources(this.context, this.demoPath, contentJson);
                if (this.deleteZip) {
                    // The zip is deleted only after every file step has succeeded; a failure keeps
                    // it.
                    FileUtils.deleteRecursively(this.zipFile);
                }
                AppExecutors.INSTANCE.mainExecutor.execute(new SuccessCallbackTask(this.callback, this.demoName, this.demoPath));
            }
        } catch (Exception e) {
            // Any exception, including one from restoreResources, is reported as an unzip failure;
            // files already rewritten stay rewritten.
            e.printStackTrace();
            AppExecutors.INSTANCE.mainExecutor.execute(new ErrorCallbackTask(this.callback, this.demoName, this.demoPath));
        }
    }

}
