/*
 * Network observer for BaseModel responses whose success and failure handlers take no action; the
 * MainActivity passed to the constructor is not stored.
 */
package app.main;

import androidx.annotation.Nullable;

import app.net.callback.BaseObserver;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.vanilla.activity.MainActivity;

public class BaseModelCallback extends BaseObserver<BaseModel> {
    public BaseModelCallback(MainActivity activity) {

    }

    @Override
    public void onSuccess(BaseModel model) {

    }

    @Override
    public void onFailure(String code, @Nullable String message, @Nullable Throwable throwable) {

    }
}
