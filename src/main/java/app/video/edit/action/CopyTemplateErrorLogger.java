/*
 * Function1 error handler that logs a failed user template draft copy under the presenter's log
 * tag; its argument must be a Throwable.
 */
package app.video.edit.action;

import app.log.AppLog;

import kotlin.jvm.functions.Function1;

public final class CopyTemplateErrorLogger implements Function1 {
    public final VideoEditPresenter presenter;

    public CopyTemplateErrorLogger(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object o) {
        AppLog.error(this.presenter.logTag, "copy user template draft fail: " + ((Throwable) o).getMessage());
        return null;
    }
}
