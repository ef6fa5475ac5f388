/*
 * Observer that receives a timeline timestamp. It grabs the frame at that time from the helper's
 * timeline through its NVS streaming context, then shows the frame in the activity's scale image
 * view.
 */
package app.export.ui;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.meicam.sdk.NvsRational;
import com.eltator.vanilla.activity.export.SelectThumbActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TimelineFrameObserver implements Observer {

    public final SelectThumbActivity activity;


    public TimelineFrameObserver(SelectThumbActivity selectThumbActivity) {
        this.activity = selectThumbActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        SelectThumbActivity activity = this.activity;
        Long timestamp = (Long) obj;
        int DEFAULT_INDEX = SelectThumbActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        VideoThumbnailExtractor helper = activity.getHelper();
        // A null timestamp throws here, before it is unboxed to a long.
        Intrinsics.checkNotNullExpressionValue(timestamp, "it");
        long longValue = timestamp;
        // The frame is grabbed with a 1/1 rational and loaded straight into the view, without
        // fitting its size to the view first.
        Bitmap bitmap = helper.getNvsContext().grabImageFromTimeline(helper.getTimeLine(), longValue, new NvsRational(1, 1));
        // A null grab result throws here instead of reaching the view.
        Intrinsics.checkNotNullExpressionValue(bitmap, "nvsContext.grabImageFromTimeline(timeLine, stamp, NvsRational(1, 1))");
        activity.getBinding().scaleImage.loadBitmap(bitmap);
    }

}
