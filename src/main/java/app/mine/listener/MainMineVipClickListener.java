/*
 * Turns a press on the policy-agreement background into a new policy dialog. When the fragment has
 * a policy manager, it shows the dialog on the fragment's activity with a MainMineViewCallback
 * that handles the outcome.
 */
package app.mine.listener;

import android.view.View;

import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.fragment.mine.MainMineFragment;

import app.core.common.util.ui.touch.PressFeedbackListener;
import g.p.k.policy.PolicyManager;

public final class MainMineVipClickListener extends PressFeedbackListener {

    public final MainMineFragment fragment;

    public MainMineVipClickListener(MainMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void performPress(View v) {
        MainMineFragment f = fragment;

        PolicyManager loginHelper = f.loginHelper;
        if (loginHelper != null) {
            // The host activity must be a BaseActivity, because the result of requireActivity is
            // cast to one.
            loginHelper.showPolicyDialog((BaseActivity) f.requireActivity(),
                    new MainMineViewCallback(f));
        }
    }
}
