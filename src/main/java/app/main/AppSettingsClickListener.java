/*
 * Press handler for a popup entry that opens the system application-details settings page for this
 * app, then closes the popup. The activity comes from the popup holder and supplies both the
 * package name and the context used to start the settings screen.
 */
package app.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import app.core.common.util.ui.touch.PressFeedbackListener;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class AppSettingsClickListener extends PressFeedbackListener {
    public final ActivityPopupAction holder;
    public final PopupWindow popup;

    public AppSettingsClickListener(final ActivityPopupAction holder, final PopupWindow popupWindow) {
        super();
        this.holder = holder;
        this.popup = popupWindow;
    }

    @Override
    public void performPress(final View view) {
        final Activity activity = this.holder.activity;
        final Intent intent = new Intent();
        intent.addFlags(268435456);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Intrinsics.checkNotNull(activity);
        // The data URI uses the package scheme with the app's package name, e.g. package:<package
        // name>, which is how the settings action picks the app to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), (String) null));
        activity.startActivity(intent);
        // Dismissal comes after the launch, so if startActivity throws, the popup stays open.
        this.popup.dismiss();
    }
}
