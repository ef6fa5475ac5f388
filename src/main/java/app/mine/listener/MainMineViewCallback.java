/*
 * Receives the outcome of the policy dialog raised from the main mine page. Going ahead or
 * granting permission both refresh the fragment's login state. A rejection turns the page into a
 * policy-agreement view: it hides the list and user header, shows the policy content and agreement
 * layout, and links the policy text. The agreement background's touch listener raises the dialog
 * again with a new callback of this type, so rejecting and retrying can repeat.
 */
package app.mine.listener;

import android.annotation.SuppressLint;

import android.view.View;
import com.eltator.vanilla.databinding.FragmentMainMineBinding;
import com.eltator.vanilla.fragment.mine.MainMineFragment;

import app.upgrade.ui.RoundProgressDrawable;
import app.main.PrivacyPopup;
import g.p.k.policy.PolicyCallback;

import kotlin.jvm.internal.Intrinsics;

public final class MainMineViewCallback implements PolicyCallback {

    public final MainMineFragment fragment;

    public MainMineViewCallback(MainMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        MainMineFragment f = fragment;
        int flag = MainMineFragment.NO_FLAG;

        f.refreshLoginState();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onPolicyRejected() {
        Intrinsics.checkNotNullParameter(this, "this");

        MainMineFragment f = fragment;
        int flag = MainMineFragment.NO_FLAG;

        FragmentMainMineBinding binding = f.binding;
        // Without a binding, for example when the fragment has no view, a rejection changes
        // nothing on screen.
        if (binding != null) {
            binding.recyclerView.setVisibility(View.GONE);
            binding.loginLayout.policyContent.setVisibility(View.VISIBLE);
            binding.loginLayout.userHeader.setVisibility(View.GONE);
            binding.loginLayout.policyAgree.policyLayout.setVisibility(View.VISIBLE);
            binding.loginLayout.policyAgree.gradientBg.setBackground(new RoundProgressDrawable());
            // Pressing this background goes to MainMineVipClickListener, which lets the user
            // reopen the policy dialog after rejecting it.
            binding.loginLayout.policyAgree.gradientBg.setOnTouchListener(new MainMineVipClickListener(f));
            PrivacyPopup.setupPolicyLinks(binding.loginLayout.policyAgree.policyText);
        }
    }

    @Override
    public void onPermissionGranted() {
        MainMineFragment f = fragment;
        int flag = MainMineFragment.NO_FLAG;

        f.refreshLoginState();
    }
}
