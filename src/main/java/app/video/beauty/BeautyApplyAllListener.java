/*
 * Handles the apply-to-all beauty button. It reads the current clip from the controller's
 * presenter and serializes the controller's effect values. It reports them with a channel tag to
 * the tracker under the "Beauty_All" event, shows a confirmation toast, and finally records the
 * click with the analytics SDK.
 */
package app.video.beauty;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Master;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;

import app.core.VideoUtils;
import app.video.edit.action.VideoEditPresenter;
import app.track.impl.TrackerHub;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BeautyApplyAllListener implements View.OnClickListener {

    public final BeautyMenu owner;

    @Override
    public final void onClick(View view) {

        Intrinsics.checkNotNullParameter(owner, "this$0");
        BeautyController controller = owner.controller;

        VideoEditPresenter mInstruction = controller.instruction;
        Clip currentClip = mInstruction.getCurrentClip();

        // One string holding all current effect values; it becomes the event's resultValue.
        String serializeEffects = controller.serializeEffects();

        Intrinsics.checkNotNullParameter(serializeEffects, "resultValue");

        HashMap<String, String> hashMap = new HashMap<>();
        // Master clips report "Main"; any other clip, and also a null one since instanceof is
        // false for null, reports "PIP".
        hashMap.put("channel", currentClip instanceof Master ? "Main" : "PIP");
        hashMap.put("resultValue", serializeEffects);

        TrackerHub.instance.trackValues("Beauty_All", hashMap);

        if (currentClip instanceof Video) {
            Video video2 = (Video) currentClip;
        }
        Context context = owner.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        String string = owner.getContext().getString(R.string.already_apply_all);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.already_apply_all)");

        VideoUtils.showToast(context, string);
        // Runs after the toast, so it is reached only if none of the earlier steps threw.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public BeautyApplyAllListener(BeautyMenu owner) {
        this.owner = owner;
    }
}
