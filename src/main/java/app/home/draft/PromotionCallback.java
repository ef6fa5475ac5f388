/*
 * Privacy-policy callback that keeps the activity's canShowPopup flag in step with the policy
 * popup: true while it is shown, false after it is dismissed or checked.
 */
package app.home.draft;

import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.main.MainActivityAnimPrivacyBannerDisplaySequenceKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import app.main.PrivacyPopup;

public final class PromotionCallback implements PrivacyPopup.PolicyCallback {
    public final MainActivity activity;
    public final MainActivityAnimator animator;


    @Override
    public void onPolicyChecked(boolean z) {
        // Cleared first; the promotion then starts on a new main-thread scope, with this animator
        // passed to showSalesPromotion.
        this.activity.canShowPopup = false;
        // Launch the sales promotion coroutine.
        BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> MainActivityAnimPrivacyBannerDisplaySequenceKt.showSalesPromotion(this.animator, continuation));
    }

    @Override
    public void onShown() {
        this.activity.canShowPopup = true;
    }

    @Override
    public void onDismissed(boolean z) {
        this.activity.canShowPopup = false;
    }

    /**
     * Holds the activity whose flag it updates and the animator handed to the promotion.
     */
    public PromotionCallback(MainActivity mainActivity, MainActivityAnimator mainActivityAnimator) {
        this.activity = mainActivity;
        this.animator = mainActivityAnimator;
    }
}
