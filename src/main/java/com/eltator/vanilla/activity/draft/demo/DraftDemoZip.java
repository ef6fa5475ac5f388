/*
 * Checks that a zip archive exists, then hands its extraction into a demo directory to a
 * DemoUnzipTask run on the shared background executor. A missing archive is reported at once
 * through the optional callback with ZIP_NOT_FOUND, and no task is scheduled. The task receives
 * this instance, whose public zipCallback field holds the DemoDraftFiles given at construction,
 * together with the paths, callback, context and isZip flag.
 */
package com.eltator.vanilla.activity.draft.demo;

import android.content.Context;

import androidx.annotation.Nullable;

import app.core.VideoUtils;
import app.draft.demo.download.DemoDraftFiles;
import app.draft.demo.download.DemoUnzipTask;
import app.log.AppLog;
import app.util.store.AppContext;

import java.io.File;

public class DraftDemoZip {


    public interface UnzipCallback {
        void onSuccess(String zipPath, String demoDir);
        void onError(String zipPath, String demoDir, ErrorCode errorCode);
    }
    /**
     * Only ZIP_NOT_FOUND is raised in this class; the other codes are left to the background task.
     */
    public enum ErrorCode {
        ZIP_NOT_FOUND,
        UNZIP_FAILED, ZIP_FAILED
    }

    public void unzip(final Context context, String zipPath, final String demoDir,
                      final boolean isZip, @Nullable final UnzipCallback callback) {

        final File zipFile = new File(zipPath);
        String md5Split = "  ";
        // The MD5 of the archive is computed for this log line before the existence check below,
        // with two spaces between path and hash.
        AppLog.debug("draftDemoZip", "unzip:" + zipPath + md5Split + VideoUtils.md5Hex(zipFile));
        String targetDir = demoDir + File.separator;
        final File targetFile = new File(targetDir);
        if (!zipFile.exists()) {

            // A null callback makes a missing archive a silent return.
            if (callback != null) {
                callback.onError(zipPath, demoDir, ErrorCode.ZIP_NOT_FOUND);
            }
            return;
        }

        // Unzipping runs on the shared background executor
        AppContext.instance.executor.execute(new DemoUnzipTask(this,zipFile, targetFile, zipPath, demoDir, callback, context, isZip));

    }

    public DemoDraftFiles zipCallback;

    public DraftDemoZip(DemoDraftFiles demoDraftFiles) {
        this.zipCallback = demoDraftFiles;
    }
}
