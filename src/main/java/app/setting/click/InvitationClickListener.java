/*
 * Opens the invitation web page from the settings screen. The URL is read from PreferenceStore
 * under invitation_web_url and tagged with type=setting. It is then passed to WebActivity together
 * with a fixed set of display extras.
 */
package app.setting.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.setting.SettingActivity;
import com.eltator.vanilla.activity.web.WebActivity;

import app.util.store.PreferenceStore;

import kotlin.text.StringsKt;

/**
 * 设置 - 邀请页点击处理
 */
public final class InvitationClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public InvitationClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        String invitationUrl = PreferenceStore.getInstance(context).getString("invitation_web_url");
        // A missing or blank stored URL opens nothing, but the click is still tracked below.
        if (invitationUrl != null && !StringsKt.isBlank(invitationUrl)) {
            // appendQueryParameter adds an encoded type=setting after any existing query, joining
            // with & when a query exists and with ? otherwise.
            String pageUrl = Uri.parse(invitationUrl).buildUpon().appendQueryParameter("type", "setting").toString();
            if (!TextUtils.isEmpty(pageUrl)) {
                // Extras are keyed by plain strings; the title is empty, and the background colour
                // extra is a null String, cast so that putExtra(String, String) is the overload
                // chosen.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("URL", pageUrl);
                intent.putExtra("TITLE", "");
                intent.putExtra("ENABLE_BLACK_THEME", true);
                intent.putExtra("DIRECT_EXIT", false);
                intent.putExtra("ENABLE_CACHE", false);
                intent.putExtra("ENABLE_WINDOWS_INSET", false);
                intent.putExtra("DEFAULT_BACKGROUND_COLOR", (String) null);
                intent.putExtra("WINDOW_TRANSLUCENT", false);
                context.startActivity(intent);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
