package app.home.draft;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.main.MainActivityAnimPrivacyBannerDisplaySequence$showSalesPromotion$1;

import app.main.PrivacyPopup;

/**
 * Keeps activity.canShowPopup true only while the policy popup is on screen.
 */
public final class PromotionCallback implements PrivacyPopup.PolicyCallback {
    public final MainActivity activity;
    public final MainActivityAnimator animator;


    @Override
    public void onPolicyChecked(boolean z) {
        this.activity.canShowPopup = false;
        // Launch the sales promotion coroutine.
        g.q.a.a_2.s1(g.q.a.a_2.g(), null, null,
                new MainActivityAnimPrivacyBannerDisplaySequence$showSalesPromotion$1(this.animator, null), 3, null);
    }

    @Override
    public void onShown() {
        this.activity.canShowPopup = true;
    }

    @Override
    public void onDismissed(boolean z) {
        this.activity.canShowPopup = false;
    }

    public PromotionCallback(MainActivity mainActivity, MainActivityAnimator mainActivityAnimator) {
        this.activity = mainActivity;
        this.animator = mainActivityAnimator;
    }
}
