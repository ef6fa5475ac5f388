/*
 * Rejects a category response that does not report success by throwing IOException with the
 * server's message, and passes a successful one on unchanged.
 */
package app.soundeffect.category;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategoryResponse;

import io.reactivex.functions.Consumer;

import java.io.IOException;

/**
 * Check if response is success. throw [IOException] if data is not avaliable.
 */
public final class SuccessCheckConsumer implements Consumer<BaseObjModel<SoundEffectCategoryResponse>> {
    /**
     * The class holds no state, so one shared instance serves every caller.
     */
    public static final SuccessCheckConsumer INSTANCE = new SuccessCheckConsumer();

    @Override
    public final void accept(BaseObjModel<SoundEffectCategoryResponse> response) throws IOException {
        // RxJava's Consumer.accept is declared to throw Exception, which is why this can throw a
        // checked IOException.
        if (!response.success()) {
            throw new IOException(response.responseMsg);
        }
    }
}
