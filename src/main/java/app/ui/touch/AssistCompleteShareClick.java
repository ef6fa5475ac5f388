package app.ui.touch;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.web.WebActivity;

import app.util.StringHelpers;
import app.core.VideoUtils;
import app.track.impl.TrackerHub;
import app.util.store.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.StringsKt;

/**
 * Click listener for the share button in the AssistCompleteDialog.
 * When clicked:
 * 1. Track analytics if channel is provided.
 * 2. Update preferences with "helpSuccess" banner source.
 * 3. If activityUrl is not blank, dismiss dialog, launch WebActivity,
 *    and track share event with the channel as title and the number of people.
 */
public final class AssistCompleteShareClick implements View.OnClickListener {
    public final AssistCompleteDialog owner;

    public AssistCompleteShareClick(AssistCompleteDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        AssistCompleteDialog owner = this.owner;

        // Track click event if channel is present
        String channel = owner.channel;
        Map<String, String> clickMap;
        if (channel != null) {
            clickMap = new HashMap<>();
            clickMap.put("channel", channel);
            TrackerHub.INSTANCE.trackValues("Activity_Assist_Complete_Click", clickMap);
        }

        // Update banner source preference
        PreferenceStore.getInstance(VideoUtils.appContext).putString("bannerSource", "helpSuccess");

        String activityUrl = owner.activityUrl;
        // A null URL counts as empty. Then only the preference is written, and the dialog stays
        // open.
        boolean isUrlEmpty = (activityUrl == null || StringsKt.isBlank(activityUrl));
        if (!isUrlEmpty) {
            // Dismiss the dialog and launch WebActivity
            owner.dismiss();
            WebActivity.Companion.launch(
                    owner.activity,
                    activityUrl,
                    "",
                    true,
                    false,
                    false,
                    false,
                    null,
                    false
            );

            // Track share event with additional data
            String channelName = owner.channel;
            // Defaults to 0 when no count is stored.
            int numPeoples = PreferenceStore.getInstance(VideoUtils.appContext).getInt("num_peoples", 0);
            String source = "helpSuccess";
            Map<String, Object> shareMap = StringHelpers.singletonMap("source", source);
            // This relies on the returned map accepting more entries after source.
            shareMap.put("num", numPeoples);
            // The share event is sent only when a channel exists, though the map is built either
            // way.
            if (channelName != null) {
                shareMap.put("title", channelName);
                TrackerHub.INSTANCE.trackValues("Auto_Activity_Share_H5", shareMap);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
