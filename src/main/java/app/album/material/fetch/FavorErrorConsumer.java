/*
 * Handles a load error for the favor host: it logs the error, prints the stack trace and reports a
 * failure state to the view.
 */
package app.album.material.fetch;

import android.text.TextUtils;

import com.eltator.vanilla.activity.album.viewmodel.FavorHostViewModel;

import app.info.AppInfo;

import app.log.DebugLog;

import io.reactivex.functions.Consumer;

public final class FavorErrorConsumer implements Consumer {

    public final FavorHostViewModel viewModel;

    public FavorErrorConsumer(FavorHostViewModel favorHostViewModel) {
        this.viewModel = favorHostViewModel;
    }

    @Override
    public final void accept(Object obj) {
        Throwable throwable = (Throwable) obj;
        DebugLog.log("onError");
        throwable.printStackTrace();
        // TextUtils.isEmpty treats both a null and a zero-length AppInfo.tempText as empty, which
        // selects OTHER; any other text selects ERROR.
        final String state;
        if (TextUtils.isEmpty(AppInfo.tempText)) {
            state = "OTHER";
        } else {
            state = "ERROR";
        }
        this.viewModel.view.onLoadFailed(state);
    }
}
