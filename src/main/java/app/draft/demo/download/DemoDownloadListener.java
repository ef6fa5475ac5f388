/*
 * Turns download events for one demo draft into tracker state updates. Start and progress mark the
 * draft DOWNLOADING with a percent, and errors mark it DOWNLOADFAIL. On completion the file's MD5
 * is checked before the draft's zip goes to DraftDemoZip, whose DemoUnzipCallback reports the
 * final result. The tracker holds weak references, so every update is skipped once the draft or
 * adapter is gone.
 */
package app.draft.demo.download;

import android.content.Context;

import app.log.AppLog;
import app.media.library.video.io.download.DownloadListener2;
import app.core.VideoUtils;

import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.draft.bean.DemoDraft.STATE;
import com.eltator.vanilla.activity.draft.demo.DraftDemoZip;

import java.io.File;

/**
 * Download listener of a demo draft; reports progress and result to {@link DemoDownloadTracker}
 *
 */
public class DemoDownloadListener implements DownloadListener2 {

    public final DemoDownloadTracker tracker;

    public DemoDownloadListener(DemoDownloadTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onStart() {
        DemoDownloadTracker.updateDownloadState(this.tracker, this.tracker.draftRef, this.tracker.adapterRef, STATE.DOWNLOADING, 0);
    }

    @Override
    public void onProgress(long progress, long total) {
        // The percent is truncated to an int; for example, 512 of 2048 bytes gives 0.25 * 100 =
        // 25.
        int percent = (int) (((float) progress / total) * 100);
        DemoDownloadTracker.updateDownloadState(this.tracker, this.tracker.draftRef, this.tracker.adapterRef, STATE.DOWNLOADING, percent);
    }

    @Override
    public void onError(String url, Exception e) {
        DemoDownloadTracker.updateDownloadState(this.tracker, this.tracker.draftRef, this.tracker.adapterRef, STATE.DOWNLOADFAIL, 0);
    }

    @Override
    public void onComplete(String path) {
        Context context = this.tracker.contextRef.get();
        // If the context or the draft has been collected, completion is dropped without any state
        // change.
        if (context == null) {
            return;
        }

        DemoDraft draft = this.tracker.draftRef.get();
        if (draft == null) {
            return;
        }

        String downloadMd5 = VideoUtils.md5Hex(new File(path));
        String expectedMd5 = this.tracker.draftRef.get().getMd5();

        // If the hash does not match the draft's expected MD5, the download is marked failed and
        // the method stops before unzipping.
        if (!expectedMd5.equals(downloadMd5)) {
            AppLog.infoAll("DraftDownload", "md5 error");
            DemoDownloadTracker.updateDownloadState(this.tracker, this.tracker.draftRef, this.tracker.adapterRef, STATE.DOWNLOADFAIL, 0);
            return;
        }

        DemoDraft current = this.tracker.draftRef.get();
        if (current != null) {
            DraftDemoZip demoZip = new DraftDemoZip(new DemoDraftFiles());
            // Unzips from the draft's own zip path rather than the path argument, into the draft's
            // folder path, and deletes the zip afterwards.
            demoZip.unzip(context, current.getZipPath(), current.getFolderPath(), true, new DemoUnzipCallback(this.tracker));
        }
    }

}
