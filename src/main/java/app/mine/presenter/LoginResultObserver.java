/*
 * Relays each value of the view model's user info LiveData to the fragment's showLoginResult.
 * MainMinePresenterImpl registers it in observeData, and a null value fails the non-null check and
 * throws.
 */
package app.mine.presenter;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.fragment.presenter.IMainMinePresenter;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class LoginResultObserver implements Observer<LoginResult> {
    public final MainMinePresenterImpl presenter;

    public LoginResultObserver(MainMinePresenterImpl mainMinePresenterImpl) {
        this.presenter = mainMinePresenterImpl;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(LoginResult loginResult) {
        LoginResult it = loginResult;
        MainMinePresenterImpl presenter = this.presenter;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        IMainMinePresenter.IMainMineFragment iMainMineFragment = presenter.fragment;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        iMainMineFragment.showLoginResult(it);
    }
}
