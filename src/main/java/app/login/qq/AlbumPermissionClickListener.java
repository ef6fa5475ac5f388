/*
 * Click handler in SetUserInfoActivity that asks for the write and read external storage
 * permissions. It hands over an AlbumPermissionCallback, so the album screen opens only after a
 * grant, and the click is then reported to analytics.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumPermissionClickListener implements View.OnClickListener {
    public final SetUserInfoActivity activity;

    public AlbumPermissionClickListener(SetUserInfoActivity setUserInfoActivity) {
        this.activity = setUserInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        SetUserInfoActivity setUserInfoActivity = this.activity;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        // A new callback is built on each tap, bound to the same activity this listener holds.
        setUserInfoActivity.requestPermissions(new AlbumPermissionCallback(setUserInfoActivity), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
