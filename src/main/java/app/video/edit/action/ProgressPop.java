/*
 * A loading popup where a close-button dismiss finishes the activity and other dismiss types leave
 * it open. Caption batches read its activity and whole-number percent format to show progress.
 */
package app.video.edit.action;

import android.app.Activity;

import com.eltator.vanilla.base.pop.LoadingPop;

import java.text.DecimalFormat;

public final class ProgressPop extends LoadingPop {
    public final Activity activity;
    public final DecimalFormat numberFormat;

    public ProgressPop(Activity activity) {
        super(activity);
        this.activity = activity;
        numberFormat = new DecimalFormat("#0");
    }

    @Override
    public void onDismiss(LoadingPop.DismissType type) {
        if (type == LoadingPop.DismissType.CLOSE_CLICK) {
            activity.finish();
        }
    }
}
