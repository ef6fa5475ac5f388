/*
 * Checks a server response and throws an IOException carrying the response message when the
 * response reports failure; a successful response passes through unchanged. One shared, stateless
 * instance serves every caller.
 */
package app.soundeffect.list.rx;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class ResponseCheckConsumer implements Consumer {
    public static final ResponseCheckConsumer INSTANCE = new ResponseCheckConsumer();

    @Override
    public final void accept(Object obj) throws IOException {
        BaseModel model = (BaseObjModel) obj;
        Intrinsics.checkNotNullParameter(model, "response");
        if (!model.success()) {
            throw new IOException(model.responseMsg);
        }
    }
}
