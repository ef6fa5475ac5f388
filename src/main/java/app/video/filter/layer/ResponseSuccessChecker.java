/*
 * Throws an IOException carrying the response message when the filter list response reports
 * failure, so the stream ends in error instead of passing a failed response on.
 */
package app.video.filter.layer;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.vanilla.net.model.filter.FilterMenuResponse;

import io.reactivex.functions.Consumer;

import java.io.IOException;

public final class ResponseSuccessChecker implements Consumer<BaseListModel<FilterMenuResponse>> {
    public static final ResponseSuccessChecker INSTANCE = new ResponseSuccessChecker();

    @Override
    public final void accept(BaseListModel<FilterMenuResponse> response) throws IOException {
        if (!response.success()) {
            throw new IOException(response.responseMsg);
        }
    }
}
