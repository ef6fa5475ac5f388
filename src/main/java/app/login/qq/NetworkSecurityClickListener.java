/*
 * Opens the network security page in WebActivity from SetUserInfoActivity. The page address
 * depends on Flags.ENABLED. Every WebActivity option is passed explicitly as an Intent extra
 * before the activity starts, and the click is then reported to analytics.
 */
package app.login.qq;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.sign.SetUserInfoActivity;
import com.eltator.vanilla.activity.web.WebActivity;

import app.util.store.Flags;
import kotlin.jvm.internal.Intrinsics;

public final class NetworkSecurityClickListener implements View.OnClickListener {
    public final SetUserInfoActivity activity;

    public NetworkSecurityClickListener(SetUserInfoActivity setUserInfoActivity) {
        this.activity = setUserInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        SetUserInfoActivity setUserInfoActivity = this.activity;
        Intrinsics.checkNotNullParameter(setUserInfoActivity, "this$0");
        // With Flags.ENABLED false the first address is chosen, and with true the second.
        String str = !Flags.ENABLED ? "https://activity-dev.sample-app.example/page/networkSecurity" : "https://activity.sample-app.example/page/networkSecurity";
        Intrinsics.checkNotNullParameter("", "title");
        Intent intent = new Intent(setUserInfoActivity, WebActivity.class);
        intent.putExtra("URL", str);
        // An empty title is passed. The options after it are all false except the default
        // background color, which is sent as a null string.
        intent.putExtra("TITLE", "");
        intent.putExtra("ENABLE_BLACK_THEME", false);
        intent.putExtra("DIRECT_EXIT", false);
        intent.putExtra("ENABLE_CACHE", false);
        intent.putExtra("ENABLE_WINDOWS_INSET", false);
        intent.putExtra("DEFAULT_BACKGROUND_COLOR", (String) null);
        intent.putExtra("WINDOW_TRANSLUCENT", false);
        setUserInfoActivity.startActivity(intent);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
