/*
 * Receives the outcome of a beta dialog request through BaseObserver's success and failure
 * callbacks.
 */
package app.upgrade.ui;

import androidx.annotation.Nullable;

import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.upgrade.BetaDialogFragment;

import app.net.callback.BaseObserver;

public class BetaRequestCallback extends BaseObserver {

    public BetaRequestCallback(BetaDialogFragment fragment) {
    }

    @Override
    public void onSuccess(BaseModel baseModel) {
        // The cast requires the success payload to be a BaseObjModel; any other BaseModel subtype
        // throws ClassCastException here.
        BaseObjModel baseObjModel = (BaseObjModel) baseModel;
    }

    @Override
    public void onFailure(String throwable, @Nullable String code, @Nullable Throwable localThrowable) {
    }
}
