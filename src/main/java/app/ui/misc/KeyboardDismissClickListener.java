/*
 * Handles the send button of WordStickerEditPopup: toggles the soft keyboard and then dismisses
 * the popup, which runs the popup's onDismiss cleanup and its onHide callback.
 */
package app.ui.misc;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class KeyboardDismissClickListener implements View.OnClickListener {
    public final WordStickerEditPopup popup;
    public final Context context;

    public KeyboardDismissClickListener(WordStickerEditPopup wordStickerEditPopup, Context context) {
        this.popup = wordStickerEditPopup;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        WordStickerEditPopup popup = this.popup;
        Context context = this.context;

        ((InputMethodManager) context.getSystemService("input_method")).toggleSoftInput(0, 2);
        popup.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
