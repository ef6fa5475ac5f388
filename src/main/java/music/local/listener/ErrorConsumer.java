/*
 * Prints the stack trace of each error it receives; the fragment given to the constructor is
 * neither kept nor used.
 */
package music.local.listener;

import com.eltator.vanilla.activity.music.extract.local.MusicLocalFragment;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer {
    public ErrorConsumer(MusicLocalFragment fragment) {
    }

    @Override
    public void accept(Object throwable) throws Exception {
        ((Throwable) throwable).printStackTrace();
    }
}
