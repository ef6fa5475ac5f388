/*
 * Stream error consumer that receives a throwable and takes no action on it.
 */
package app.transition.menu;

import io.reactivex.functions.Consumer;

public class TransitionErrorConsumer implements Consumer {

    public TransitionErrorConsumer(TransitionLayer presenter) {

    }

    @Override
    public void accept(Object obj) throws Exception {
        Throwable throwable = (Throwable) obj;
    }
}
