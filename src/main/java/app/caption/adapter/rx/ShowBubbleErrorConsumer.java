/*
 * Rx error consumer that ignores the Throwable's details and shows a fixed string resource as a
 * toast through the app context.
 */
package app.caption.adapter.rx;

import app.core.VideoUtils;

import io.reactivex.functions.Consumer;

public final class ShowBubbleErrorConsumer implements Consumer {
    public static final ShowBubbleErrorConsumer INSTANCE = new ShowBubbleErrorConsumer();

    @Override
    public final void accept(Object ignored) {
        final Throwable t = (Throwable) ignored;

        // The same message is shown for every error.
        VideoUtils.showToast(VideoUtils.appContext, VideoUtils.appContext.getString(2131821232));
    }
}
