/*
 * Runnable that shows a toast from a string resource on the callback's activity; EndingManager
 * posts it when no ending file can be found.
 */
package download;

import android.app.Activity;

import app.core.VideoUtils;
import app.editor.selector.VideoEditContext;

public final class ShowToastTask implements Runnable {
    public final EndingManager.EndingCallback callback;

    public ShowToastTask(EndingManager.EndingCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        Activity activity = ((VideoEditContext) callback).activity;
        VideoUtils.showToast(activity, activity.getString(2131821268));
    }
}
