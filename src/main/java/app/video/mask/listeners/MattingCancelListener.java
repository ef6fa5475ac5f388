/*
 * Cancel-button handler for the matting import popup. It dismisses the popup window, then records
 * a Matting_Import_Cancel event whose isMatting value is the selected state of the human-mask text
 * view, and finally reports the click to the view-tracking helper.
 */
package app.video.mask.listeners;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;

import app.stat.event.EventReports;
import app.track.impl.TrackerHub;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class MattingCancelListener implements View.OnClickListener {
    public final MaskPopKt owner;

    public MattingCancelListener(MaskPopKt owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View it) {
        MaskPopKt this$0 = owner;
    	Intrinsics.checkNotNullParameter(this$0, "this$0");
        TextView textView = null;
        // Throws UninitializedPropertyAccessException if mPop was never set, which means the event
        // is never recorded.
        PopupWindow popupWindow = this$0.mPop;
        if (popupWindow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPop");
            popupWindow = null;
        }
    	
        // PopupWindow runs its dismiss listener inside dismiss, so the popup's teardown happens
        // before the event below is recorded.
        popupWindow.dismiss();
        EventReports.Events events = EventReports.events;
        TextView tvHumanMask = this$0.tvHumanMask;
        if (tvHumanMask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvHumanMask");
        } else {
            textView = tvHumanMask;
        }
        
        // A selected tvHumanMask gives isMatting=true in the event map; otherwise it is false.
        boolean isMatting = textView.isSelected();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("isMatting", Boolean.valueOf(isMatting));
        
        TrackerHub.instance.trackValues("Matting_Import_Cancel", hashMap);
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }
}
