package app.ralmevel;

import io.reactivex.functions.Consumer;

/**
 * If getting the caption task id fails, the text cut's subtitle step ends with the error's message
 * (an empty one when it has none).
 */
public final class TaskIdErrorConsumer implements Consumer {
    public final RalmeVelSubtitleCallback callback;

    public TaskIdErrorConsumer(RalmeVelSubtitleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        throwable.printStackTrace();
        String message = throwable.getMessage();
        callback.onError(message == null ? "" : message);
    }
}
