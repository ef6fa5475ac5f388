/*
 * Rejects any list response that does not report success by throwing IOException with its message,
 * and leaves successful responses untouched.
 */
package app.soundeffect.list;

import com.eltator.library.base.net.response.BaseListModel;

import io.reactivex.functions.Consumer;

import java.io.IOException;

/**
 * Checks the response's status.
 */
public final class ListSuccessChecker implements Consumer<BaseListModel<?>> {
    public static final ListSuccessChecker INSTANCE = new ListSuccessChecker();

    @Override
    public final void accept(BaseListModel<?> t) throws IOException {
        // The wildcard type lets one shared instance check list responses of any element type.
        if (!t.success()) {
            throw new IOException(t.responseMsg);
        }
    }
}
