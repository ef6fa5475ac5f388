/*
 * Handles a tap on a campaign banner item. It opens the campaign, reports two analytics events and
 * tags the recruit presenter with the banner source. For show type 1 it also records the campaign
 * link as closed before showing the pop again.
 */
package app.home.draft;

import com.google.gson.Gson;
import com.eltator.vanilla.activity.MainActivity;
import com.eltator.vanilla.activity.pridetor.PrideTorPop;
import com.eltator.vanilla.activity.recruit.RecruitPresenter;
import com.eltator.vanilla.net.model.activity.ActivityModel;

import app.util.store.PreferenceStore;
import app.core.VideoUtils;
import app.track.impl.TrackerHub;

import java.util.HashMap;
import java.util.List;

public final class ActivityBannerListener implements PrideTorPop.OnItemClickListener {
    public final MainActivity activity;
    public final MainActivityAnimator animator;

    @Override
    public void onItemClick(ActivityModel activityModel) {
        String str;
        this.activity.openActivity(activityModel, false);
        // A missing name becomes an empty string, so every tracked title and the presenter's name
        // are non-null.
        if (activityModel.getActivityName() == null) {
            str = "";
        } else {
            str = activityModel.getActivityName();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("channel", str);
        TrackerHub tracker = TrackerHub.INSTANCE;
        tracker.trackValues("HomePage_Activity", hashMap);
        activityModel.setStartSource("banner");
        // The stored people count defaults to 0 when the key has never been written.
        int i = PreferenceStore.getInstance(VideoUtils.appContext).getInt("num_peoples", 0);
        HashMap value = new HashMap();
        value.put("source", "banner");
        value.put("num", i);
        value.put("title", str);
        tracker.trackValues("Auto_Activity_Share_H5", value);
        RecruitPresenter recruitPresenter = this.animator.recruitPresenter;
        recruitPresenter.activityName = str;
        recruitPresenter.source = "banner";
        if (activityModel.getShowType() == 1) {
            PrideTorPop prideTorPop = this.animator.prideTor;
            // Returns without saving when there is no pop, no closed-link list, no link, or the
            // link is already recorded, so each link is stored at most once.
            List<String> closeUrls = prideTorPop == null ? null : prideTorPop.getClosedUrls();
            if (closeUrls == null) return;

            String url = activityModel.getActivityLink();
            if (url == null) return;

            if (closeUrls.contains(url)) return;

            closeUrls.add(url);

            // The whole list is saved as one JSON array; for example, a list that held one earlier
            // link grows to two and is written as a two-element array.
            PreferenceStore preferenceStore = PreferenceStore.getInstance(this.activity);
            preferenceStore.putString("KEY_CLOSED_URLS", new Gson().toJson(closeUrls));

            PrideTorPop banner = this.animator.prideTor;
            if (banner != null) {
                banner.show();
            }
        }
    }

    public ActivityBannerListener(MainActivity mainActivity, MainActivityAnimator mainActivityAnimator) {
        this.activity = mainActivity;
        this.animator = mainActivityAnimator;
    }
}
