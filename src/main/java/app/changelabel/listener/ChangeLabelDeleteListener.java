/*
 * Removes one label from the change-label adapter when its delete view is clicked. The adapter's
 * listener is told first, with the label and its entry from labelPositions. The label is then
 * dropped from both labels and labelPositions, and the whole list is redrawn.
 */
package app.changelabel.listener;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.export.lable.ChangeLabelAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ChangeLabelDeleteListener implements View.OnClickListener {
    public final ChangeLabelAdapter adapter;
    public final String label;

    @Override
    public final void onClick(View view) {
        ChangeLabelAdapter changeLabelAdapter = this.adapter;
        String str = this.label;
        Intrinsics.checkNotNullParameter(changeLabelAdapter, "this$0");
        Intrinsics.checkNotNullParameter(str, "$data");
        LabelChangeCallback labelChangeCallback = changeLabelAdapter.listener;
        if (labelChangeCallback != null) {
            // The position is looked up while the entry still exists; it is null if the label has
            // no entry in labelPositions.
            labelChangeCallback.onLabelRemoved(str, changeLabelAdapter.labelPositions.get(str));
        }
        Intrinsics.checkNotNullParameter(str, "label");
        // ArrayList.remove(Object) drops only the first equal label, so a duplicate would stay in
        // the list.
        changeLabelAdapter.labels.remove(str);
        changeLabelAdapter.labelPositions.remove(str);
        changeLabelAdapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public ChangeLabelDeleteListener(ChangeLabelAdapter changeLabelAdapter, String str) {
        this.adapter = changeLabelAdapter;
        this.label = str;
    }
}
