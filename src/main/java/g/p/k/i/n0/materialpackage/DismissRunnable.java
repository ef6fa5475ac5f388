/*
 * Runnable that FavorSucceedToastDialog posts on the main handler to dismiss that dialog later.
 */
package g.p.k.i.n0.materialpackage;

public final class DismissRunnable implements Runnable {
    public final FavorSucceedToastDialog dialog;

    public DismissRunnable(FavorSucceedToastDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        FavorSucceedToastDialog toastDialog = this.dialog;
        toastDialog.dismiss();
    }
}
