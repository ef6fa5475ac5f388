/*
 * Deferred step that closes the check popup and then delivers results. It logs the time in whole
 * seconds, dismisses the presenter's popupWindow only if it is still showing, and passes requests
 * to the owner's callback when one is set.
 */
package app.videocheck;

import app.log.AppLog;

import java.util.List;

public final class PopupDismissRunnable implements Runnable {
    public final VideoCheckPop.WeakCheckListener owner;
    public final VideoCheckPop presenter;
    public final List requests;

    public PopupDismissRunnable(VideoCheckPop.WeakCheckListener owner, VideoCheckPop presenter, List requests) {
        this.owner = owner;
        this.presenter = presenter;
        this.requests = requests;
    }

    @Override
    public final void run() {
        VideoCheckPop.WeakCheckListener owner = this.owner;
        VideoCheckPop presenter = this.presenter;
        List requests = this.requests;
        // The callback is read when run executes, not at construction, so a callback set or
        // cleared in the meantime is honoured.
        VideoCheckPop.CheckCallback callback = owner.callback;

        AppLog.debug("PopupWindow dismiss", "" + System.currentTimeMillis() / 1000L);

        if (presenter.isCheckPopupShowing()) {
            presenter.popupWindow.dismiss();
        }

        if (callback != null) {
            callback.onResult(requests);
        }
    }
}
