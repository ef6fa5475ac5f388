/*
 * Confirms the label edit. On click it reads the current label list from the activity's adapter
 * and joins it into one comma-separated string. It stores that string under
 * CHANGE_LABEL_ACTIVITY_RESULT_KEY on the activity's intent, returns that intent as the result and
 * finishes. If the activity's adapter has not been set, the click throws an uninitialized-property
 * exception instead.
 */
package app.changelabel.listener;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.lable.ChangeLabelActivity;
import com.eltator.vanilla.activity.export.lable.ChangeLabelAdapter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ChangeLabelConfirmListener implements View.OnClickListener {
    public final ChangeLabelActivity activity;

    @Override
    public final void onClick(View view) {
        ChangeLabelActivity changeLabelActivity = this.activity;
        Intrinsics.checkNotNullParameter(changeLabelActivity, "this$0");
        ChangeLabelAdapter changeLabelAdapter = changeLabelActivity.mChangeAdapter;
        if (changeLabelAdapter != null) {
            ArrayList<String> list = changeLabelAdapter.labels;
            Intent intent = changeLabelActivity.getIntent();
            StringBuilder sb = new StringBuilder();
            int i3 = 0;
            // joins the labels with commas
            for (Object next : list) {
                int i4 = i3 + 1;
                // Guards the running index against int overflow; it can only go negative after
                // more than Integer.MAX_VALUE items.
                if (i3 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                sb.append((String) next);
                // The comma goes after every label except the last, so ["a", "b", "c"] gives
                // "a,b,c" and an empty list gives an empty string.
                if (i3 < list.size() - 1) {
                    sb.append(",");
                }
                i3 = i4;
            }
            String sb2 = sb.toString();
            Intrinsics.checkNotNullExpressionValue(sb2, "builder.toString()");
            intent.putExtra("CHANGE_LABEL_ACTIVITY_RESULT_KEY", sb2);
            // -1 is Activity.RESULT_OK, and getIntent returns the same intent the extra was just
            // put on.
            changeLabelActivity.setResult(-1, changeLabelActivity.getIntent());
            changeLabelActivity.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mChangeAdapter");
        throw null;
    }

    public ChangeLabelConfirmListener(ChangeLabelActivity changeLabelActivity) {
        this.activity = changeLabelActivity;
    }
}
