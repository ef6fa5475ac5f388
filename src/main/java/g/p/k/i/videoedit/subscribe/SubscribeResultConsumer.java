/*
 * Handles a subscription-check response for a WebActivity held weakly. A result of exactly 1
 * counts as success: the activity, if still alive, gets result code -1 (RESULT_OK) and finishes,
 * and startTime is saved under subscribeTime. A missing or different result removes the saved
 * subscribeTime.
 */
package g.p.k.i.videoedit.subscribe;

import app.util.store.PreferenceStore;
import app.core.VideoUtils;
import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.web.WebActivity;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class SubscribeResultConsumer implements Consumer {
    public final WeakReference activityRef;
    public final long startTime;

    public SubscribeResultConsumer(WeakReference activityRef, long startTime) {
        this.activityRef = activityRef;
        this.startTime = startTime;
    }

    @Override
    public final void accept(Object object) {
        WebActivity activity;
        WeakReference activityRef = this.activityRef;
        long startTime = this.startTime;
        BaseObjModel it = (BaseObjModel) object;
        Intrinsics.checkNotNullParameter(activityRef, "$activity");

        Integer result = (Integer) it.getResult();
        // Checking null before unboxing makes a missing result count as failure instead of
        // throwing.
        if (result == null || result != 1) {
            PreferenceStore.getInstance(VideoUtils.appContext).remove("subscribeTime");
        } else {
            // The reference is read again before each call because the activity may be collected
            // in between.
            activity = (WebActivity) activityRef.get();
            if (activity != null) {
                activity.setResult(-1);
            }

            activity = (WebActivity) activityRef.get();
            if (activity != null) {
                activity.finishAfterTransition();
            }

            PreferenceStore.getInstance(VideoUtils.appContext).putLong("subscribeTime", startTime);
        }
    }
}
