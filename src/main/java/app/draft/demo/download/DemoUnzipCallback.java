/*
 * Passes the unzip result for a demo draft back to its tracker. On failure the draft is marked
 * DOWNLOADFAIL. On success it is marked DOWNLOADED, which also loads the draft's duration, and an
 * analytics event is recorded.
 */
package app.draft.demo.download;

import com.eltator.vanilla.activity.draft.bean.DemoDraft;
import com.eltator.vanilla.activity.draft.bean.DemoDraft.STATE;
import com.eltator.vanilla.activity.draft.demo.DraftDemoZip.ErrorCode;
import com.eltator.vanilla.activity.draft.demo.DraftDemoZip.UnzipCallback;

import app.track.impl.TrackerHub;

import java.util.HashMap;

/**
 * CallBack to tell {@link DemoDownloadTracker} state when completed
 *
 */
public class DemoUnzipCallback implements UnzipCallback {

    public final DemoDownloadTracker tracker;

    public DemoUnzipCallback(DemoDownloadTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onError(String demoName, String demoPath, ErrorCode errorCode) {
        DemoDownloadTracker.updateDownloadState(this.tracker, this.tracker.draftRef, this.tracker.adapterRef, STATE.DOWNLOADFAIL, 0);
    }

    @Override
    public void onSuccess(String demoName, String demoPath) {
        // If the draft was collected, neither the state change nor the analytics event happens.
        if (this.tracker.draftRef.get() == null) {
            return;
        }
        DemoDownloadTracker.updateDownloadState(this.tracker, this.tracker.draftRef, this.tracker.adapterRef, STATE.DOWNLOADED, 0);
        DemoDraft draft = this.tracker.draftRef.get();
        // The event sends the draft's name under the "channel" key.
        final HashMap<String, String> map = new HashMap<>();
        final String name = draft.getName();
        map.put("channel", name);
        TrackerHub.trackValues("Auto_Draft_Download", map);
    }

}
