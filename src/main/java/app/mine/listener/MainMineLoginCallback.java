/*
 * Opens the login page in response to the privacy-policy popup on the main mine page. It always
 * opens login once the policy is checked, opens it on dismissal only when the popup reports a
 * click, and does nothing when the popup is shown.
 */
package app.mine.listener;

import com.eltator.vanilla.fragment.mine.MainMineFragment;

import app.main.PrivacyPopup;

public final class MainMineLoginCallback implements PrivacyPopup.PolicyCallback {

    public final MainMineFragment fragment;

    public MainMineLoginCallback(MainMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPolicyChecked(boolean close) {
        MainMineFragment f = fragment;
        int flag = MainMineFragment.NO_FLAG;

        f.openLoginPage();
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onDismissed(boolean clicked) {
        if (clicked) {
            MainMineFragment f = fragment;
            int flag = MainMineFragment.NO_FLAG;

            f.openLoginPage();
        }
    }
}
