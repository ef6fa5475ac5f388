/*
 * Handles a tap on the package list's title by opening a name input popup on the dialog's
 * activity, with PackageNameCallback receiving the entered name. It then dismisses the package
 * dialog and reports the click to analytics.
 */
package g.p.k.i.n0.materialpackage;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.dialog.TransformMaterialPackageDialog;

import app.draft.popup.NameInputPopup;

public final class PackageCreateClickListener implements View.OnClickListener {
    public final TransformMaterialPackageDialog dialog;

    public PackageCreateClickListener(TransformMaterialPackageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        TransformMaterialPackageDialog transformMaterialPackageDialog = this.dialog;
        NameInputPopup nameInputPopup = new NameInputPopup(transformMaterialPackageDialog.getActivity());
        nameInputPopup.listener = new PackageNameCallback(transformMaterialPackageDialog);
        nameInputPopup.show();
        // The dialog stays hidden while the popup is up; only PackageNameCallback's confirm path
        // shows it again.
        transformMaterialPackageDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
