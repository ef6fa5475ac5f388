package app.ui.touch;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.recruit.InvitationCompleteDialogGetRewardKt;
import com.eltator.vanilla.activity.web.WebActivity;

import app.track.impl.TrackerHub;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Click listener for the claim reward button in the RewardCompleteDialog.
 * When clicked:
 * 1. Track click event if channel is provided.
 * 2. If rewardUrl is not blank, dismiss dialog, launch WebActivity, and track reward event.
 * 3. Also launches the getReward coroutine in the dialog's scope.
 */
public final class RewardClaimClick implements View.OnClickListener {
    public final RewardCompleteDialog owner;

    public RewardClaimClick(RewardCompleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        RewardCompleteDialog owner = this.owner;

        // Track click event if channel is present
        String channel = owner.channel;
        Map<String, String> clickMap;
        if (channel != null) {
            clickMap = new HashMap<>();
            clickMap.put("channel", channel);
            TrackerHub.INSTANCE.trackValues("Activity_Complete_Click", clickMap);
        }

        String rewardUrl = owner.rewardUrl;
        // A null URL counts as empty. Then only the click event is sent, the dialog stays open and
        // no reward request starts.
        boolean isUrlEmpty = (rewardUrl == null || StringsKt.isBlank(rewardUrl));
        if (!isUrlEmpty) {
            // Dismiss the dialog and launch WebActivity with the reward URL
            owner.dismiss();
            WebActivity.Companion.launch(
                    owner.activity,
                    rewardUrl,
                    "",
                    true,
                    false,
                    false,
                    false,
                    null,
                    false
            );

            // Track reward event with channel data
            String channelName = owner.channel;
            Map<String, Object> rewardMap = new HashMap<>();
            // The award event is sent only when a channel exists, and then carries only the title.
            if (channelName != null) {
                rewardMap.put("title", channelName);
                TrackerHub.INSTANCE.trackValues("Auto_Activity_Award_H5", rewardMap);
            }

            // Launch the getReward coroutine
            BuildersKt.launch(owner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> InvitationCompleteDialogGetRewardKt.getReward(continuation));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
