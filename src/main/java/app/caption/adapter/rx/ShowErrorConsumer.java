/*
 * Stateless Rx error consumer shared through INSTANCE. It casts the item to Throwable but shows
 * the same fixed toast string for any error.
 */
package app.caption.adapter.rx;

import app.core.VideoUtils;

import io.reactivex.functions.Consumer;

public final class ShowErrorConsumer implements Consumer {
    public static final ShowErrorConsumer INSTANCE = new ShowErrorConsumer();

    @Override
    public final void accept(Object ignored) {
        final Throwable t = (Throwable) ignored;

        VideoUtils.showToast(VideoUtils.appContext, VideoUtils.appContext.getString(2131821232));
    }
}
