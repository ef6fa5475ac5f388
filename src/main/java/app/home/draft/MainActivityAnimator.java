/*
 * Drives the home screen's entrance sequence and the campaign pop. start() fades the main content
 * in with this object as transition listener; the transition's start hides the list, and its end
 * marks the promo as showing and may open the privacy policy popup. startIconAnim() hides the list
 * and animates another view, and when that ends startRecyclerItemAnim() posts the list's layout
 * animation; the listener is notified after each of the two animations. When recruiting fails, any
 * upgrade dialog the upgrade presenter is holding is shown.
 */
package app.home.draft;

import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.pridetor.PrideTorPop;
import com.eltator.vanilla.activity.recruit.RecruitPresenter;
import com.eltator.vanilla.net.model.UpdateModel;
import com.eltator.vanilla.upgrade.UpgradeManager;

import app.main.PrivacyPopup;
import app.base.main.transition.SimpleTransitionListener;

import java.lang.ref.WeakReference;

public final class MainActivityAnimator extends SimpleTransitionListener implements AnimHost, RecruitPresenter.ProcessCallback {
    public final MainActivity activity;
    /**
     * Weak references keep the animator from holding the activity, listener or list alive; methods
     * check them and skip the affected steps once they are cleared.
     */
    public final WeakReference<MainActivity> activityRef;
    public final WeakReference<ActivityAnimListener> listenerRef;
    public final WeakReference<RecyclerView> recyclerRef;
    public PrideTorPop prideTor;
    public PrivacyPopup privacyDisplayer;
    public final RecruitPresenter recruitPresenter;
    public final Animation.AnimationListener recyclerAnimListener;
    public final Animation.AnimationListener iconAnimListener;
    /**
     * True only between startIconAnim and the end of the icon animation.
     */
    public boolean isIconAnimating;
    public boolean isPromoShowing;
    public boolean recyclerVisible;
    public boolean pendingRecyclerAnim;
    /**
     * While showPrideTor's deferral is set, asking setPrideTorVisible to show the pop only sets
     * prideTorPending instead.
     */
    public boolean prideTorDeferred;
    public boolean prideTorPending;


    public MainActivityAnimator(MainActivity mainActivity, ActivityAnimListener activityAnimListener) {
        this.activity = mainActivity;
        this.activityRef = new WeakReference(mainActivity);
        this.listenerRef = new WeakReference(activityAnimListener);
        // Looked up once here, so the animator must be built after the activity's layout is set;
        // otherwise the reference holds null and the list steps are skipped.
        this.recyclerRef = new WeakReference((androidx.recyclerview.widget.RecyclerView) mainActivity.findViewById(2131297188));
        // Starts true so the list counts as visible before any animation has run.
        this.recyclerVisible = true;
        this.recruitPresenter = new RecruitPresenter(mainActivity, this, null, null);
        // Attached to the icon animation in startIconAnim; its end clears isIconAnimating, starts
        // the list animation and notifies the listener.
        this.recyclerAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isIconAnimating = false;
                startRecyclerItemAnim();
                notifyListener();
            }
        };
        // Attached to the list's layout animation by LayoutAnimRunnable, it keeps recyclerVisible
        // false while the items animate and notifies the listener when they finish.
        this.iconAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                recyclerVisible = true;
                notifyListener();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                recyclerVisible = false;
            }
        };
    }


    public final void startIconAnim() {
        MainActivity mainActivity = this.activityRef.get();
        if (mainActivity == null) return;
        RecyclerView recyclerView = this.recyclerRef.get();
        // Hiding the list here is what startRecyclerItemAnim checks for when the icon animation
        // ends.
        if (recyclerView != null)
            recyclerView.setVisibility(View.INVISIBLE);
        View findViewById = mainActivity.findViewById(2131297214);
        Animation loadAnimation = AnimationUtils.loadAnimation(mainActivity, 2130772006);
        loadAnimation.setAnimationListener(this.recyclerAnimListener);
        findViewById.startAnimation(loadAnimation);
        this.isIconAnimating = true;
    }

    public final void showPrivacyBanner() {
        MainActivity mainActivity = this.activityRef.get();
        if (mainActivity == null) return;
        // The popup is created on first use and kept, so later calls reuse it and skip the policy
        // once it reports as shown.
        PrivacyPopup creator = this.privacyDisplayer;
        if (creator == null) {
            creator = new PrivacyPopup(mainActivity);
        }
        if (!creator.policyShown) {
            creator.showPolicy(new PromotionCallback(mainActivity, this));
        }
        this.privacyDisplayer = creator;
    }

    public final void notifyListener() {
        if (this.activityRef.get() == null) return;
        if (this.listenerRef.get() == null) return;
        ActivityAnimListener activityAnimListener = this.listenerRef.get();
        if (activityAnimListener != null) activityAnimListener.onAnimFinished();
    }

    public final void showPrideTor() {
        // Marks the pop as deferred; if it is on screen it is dismissed and recorded as pending.
        this.prideTorPending = false;
        this.prideTorDeferred = true;
        PrideTorPop banner = this.prideTor;
        if (banner != null && banner.isShowing()) {
            this.prideTorPending = true;
            banner.dismiss2();
        }
    }

    public final void setPrideTorVisible(boolean z) {
        // true dismisses the pop; false shows it, or only records it as pending while the deferral
        // from showPrideTor is in effect.
        if (z) {
            PrideTorPop banner = this.prideTor;
            if (banner != null)
                banner.dismiss2();
            return;
        }
        PrideTorPop banner = this.prideTor;
        if (banner == null) return;
        if (this.prideTorDeferred) {
            this.prideTorPending = true;
        } else {
            banner.show();
        }
    }

    public final void startRecyclerItemAnim() {
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView == null) return;
        this.recyclerVisible = false;
        // 4 is View.INVISIBLE: the list must already have been hidden, as startIconAnim and
        // onTransitionStart do, or this throws.
        if (recyclerView.getVisibility() != 4) {
            throw new RuntimeException("please make sure to invoke prepareRecyclerItemAnim before startRecyclerItemAnim");
        }
        recyclerView.post(new LayoutAnimRunnable(recyclerView, this));
    }

    /**
     * The home's entrance transition (posted from onCreate through StartupRunnable): the views the
     * home changes as it enters fade in, with this animator as the transition's listener.
     */
    public final void start() {
        MainActivity mainActivity = this.activityRef.get();
        if (mainActivity == null) return;
        Transition transition = new Fade();
        transition.addListener(this);
        TransitionManager.beginDelayedTransition((ViewGroup) mainActivity.findViewById(R.id.cl_main_content), transition);
    }

    /**
     * Drafts delivered before the promo showed get the privacy consent now (onDraftsLoaded shows
     * it for drafts delivered later; the icon animation's end starts the list animation), then
     * sets an image resource on the activity view.
     */
    @Override
    @MainThread
    public void onTransitionEnd(Transition transition) {
        this.isPromoShowing = true;
        if (this.pendingRecyclerAnim) {
            showPrivacyBanner();
        }
        MainActivity mainActivity = this.activityRef.get();
        if (mainActivity == null) return;
        ((ImageView) mainActivity.findViewById(2131296853)).setImageResource(2131231169);
    }

    @Override
    public void onTransitionStart(Transition transition) {
        RecyclerView recyclerView = this.recyclerRef.get();
        if (recyclerView != null)
            recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Recruit processing failed: shows the upgrade dialog the upgrade presenter is holding, if
     * any.
     */
    @Override
    public void onFailed() {
        MainActivity mainActivity = this.activityRef.get();
        if (mainActivity == null) return;
        UpgradePresenter upgradePresenter = mainActivity.upgradeCallback;
        UpdateModel updateModel = upgradePresenter.pendingUpdate;
        UpgradeManager.Type pendingType = upgradePresenter.pendingType;
        // Nothing is shown unless both the update and its type are pending.
        if (updateModel == null || pendingType == null) return;
        // The type's ordinal picks the dialog: 0 forced update, 1 beta, 2 guide; for example, a
        // type with ordinal 1 calls onBetaShow, and any higher ordinal shows nothing.
        int ordinal = pendingType.ordinal();
        if (ordinal == 0) {
            upgradePresenter.onForceUpdateShow(updateModel);
            return;
        }
        if (ordinal == 1) {
            upgradePresenter.onBetaShow(updateModel);
            return;
        }
        if (ordinal != 2) return;
        upgradePresenter.onGuideShow(updateModel);
    }
}
