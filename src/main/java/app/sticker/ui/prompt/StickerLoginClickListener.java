/*
 * Click handler for the login prompt's button: it opens a LoginPopup on the holder's activity with
 * default arguments, then records the click for analytics tracking.
 */
package app.sticker.ui.prompt;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.draft.popup.LoginPopup;

import kotlin.jvm.internal.Intrinsics;

//贴纸登陆
public final class StickerLoginClickListener implements View.OnClickListener {
    public final LoginPromptHolder loginPrompt;

    public StickerLoginClickListener(LoginPromptHolder loginPromptHolder){
        this.loginPrompt = loginPromptHolder;
    }

    @Override
    public final void onClick(View view) {
        LoginPromptHolder loginPromptHolder = loginPrompt;
        Intrinsics.checkNotNullParameter(loginPromptHolder, "this$0");
        // mask 3: both arguments take their default values
        new LoginPopup(loginPromptHolder.activity).showPopup(null, null);
        // Tracking runs after the popup is shown, using the clicked view rather than the holder.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
