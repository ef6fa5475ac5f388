/*
 * Observes login results for the main mine fragment. Each new LoginResult is shown on the
 * fragment, and then the mine data is reloaded through the fragment's presenter when one is set.
 */
package app.mine.listener;

import androidx.lifecycle.Observer;

import app.mine.presenter.MainMinePresenterImpl;
import com.eltator.vanilla.fragment.mine.MainMineFragment;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class MainMineLoginObserver implements Observer<LoginResult> {

    public final MainMineFragment fragment;

    public MainMineLoginObserver(MainMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoginResult loginResult) {
        MainMineFragment f = fragment;
        LoginResult result = loginResult;
        int flag = MainMineFragment.NO_FLAG;

        Intrinsics.checkNotNullParameter(f, "this$0");
        // A null result throws here, before the fragment shows anything or reloads data.
        Intrinsics.checkNotNullExpressionValue(result, "it");
        f.showLoginResult(result);

        MainMinePresenterImpl presenter = f.presenter;
        // With no presenter the result is still shown, but no reload follows.
        if (presenter != null)  {
            presenter.loadMineData();
        }
    }
}
