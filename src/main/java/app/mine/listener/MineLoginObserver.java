/*
 * Observes login results for the mine fragment and hands each one to the fragment to display; no
 * data reload follows.
 */
package app.mine.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.fragment.mine.MineFragment;
import com.eltator.vanilla.net.model.sign.LoginResult;

import kotlin.jvm.internal.Intrinsics;

public final class MineLoginObserver implements Observer<LoginResult> {

    public final MineFragment fragment;

    public MineLoginObserver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoginResult loginResult) {
        MineFragment f = fragment;
        LoginResult result = loginResult;
        int flag = MineFragment.DEFAULT_FLAG;

        Intrinsics.checkNotNullParameter(f, "this$0");
        // A null result throws on this check before anything is shown.
        Intrinsics.checkNotNullExpressionValue(result, "it");
        f.showLoginResult(result);
    }
}
