/*
 * Avatar tap handler for SetUserInfoActivity. It runs the same storage permission request as
 * AlbumPermissionClickListener, so a grant leads to the photo album screen through
 * AlbumPermissionCallback.
 */
package app.login.qq;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarPickClickListener implements View.OnClickListener {
    public final SetUserInfoActivity activity;

    public AvatarPickClickListener(SetUserInfoActivity setUserInfoActivity) {
        this.activity = setUserInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        SetUserInfoActivity setUserInfoActivity = this.activity;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        // Both storage permissions are requested in one call, and the callback decides what
        // happens after the result.
        setUserInfoActivity.requestPermissions(new AlbumPermissionCallback(setUserInfoActivity), "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
