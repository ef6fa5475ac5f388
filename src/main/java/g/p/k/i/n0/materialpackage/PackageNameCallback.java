/*
 * Receives the name confirmed in the popup opened by PackageCreateClickListener and shows again
 * the package dialog that was dismissed for it. It then passes the name to the dialog's presenter
 * through cancelCollection.
 */
package g.p.k.i.n0.materialpackage;

import com.eltator.vanilla.activity.album.dialog.TransformMaterialPackageDialog;
import com.eltator.vanilla.fragment.presenter.IMainMinePresenter;

import app.draft.popup.OnNameConfirmListener;

public final class PackageNameCallback implements OnNameConfirmListener {
    public final TransformMaterialPackageDialog dialog;

    public PackageNameCallback(TransformMaterialPackageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onNameConfirmed(String name) {
        TransformMaterialPackageDialog transformMaterialPackageDialog = this.dialog;
        transformMaterialPackageDialog.show();
        IMainMinePresenter iMainMinePresenter = transformMaterialPackageDialog.getPresenter();
        // Without a presenter the name is dropped; in the shown code the presenter is set by
        // PackageOpenClickListener.
        if (iMainMinePresenter != null) {
            iMainMinePresenter.cancelCollection(name);
        }
    }
}
