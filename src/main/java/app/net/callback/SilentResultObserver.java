/*
 * A BaseObserver whose failure handler does nothing, so server failures and transport errors are
 * dropped and subclasses implement only onSuccess.
 */
package app.net.callback;

import androidx.annotation.Nullable;

import com.eltator.library.base.net.response.BaseModel;

/**
 * 类：静默观察者 --> 忽略所有Error
 */
public abstract class SilentResultObserver<T extends BaseModel> extends BaseObserver<T> {

    @Override
    public void onFailure(@Nullable String msg, @Nullable String code, @Nullable Throwable e) {
        //无视错误信息
    }
}
