/*
 * Click handler that closes the link recognition dialog and then reports the click to the
 * analytics tracker. The view is used only for that tracking.
 */
package app.music.extract.link.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.music.extract.link.MusicLinkRecoDialog;

public final class MusicLinkDialogCloseListener implements View.OnClickListener {
    
    public final MusicLinkRecoDialog dialog;
    
    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    public MusicLinkDialogCloseListener(MusicLinkRecoDialog dialog) {
        this.dialog = dialog;
    }
    
}
