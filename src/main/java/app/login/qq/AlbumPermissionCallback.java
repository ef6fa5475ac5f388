/*
 * Handles the permission result for SetUserInfoActivity. Once storage access is granted it routes
 * to the photo album screen, launched from the held activity; a denial does nothing.
 */
package app.login.qq;

import com.eltator.vanilla.activity.sign.SetUserInfoActivity;
import com.eltator.vanilla.route.VersaRouter;

import app.tordevia.PermissionHelper;
import app.route.ActivityRouteBuilder;

public final class AlbumPermissionCallback implements PermissionHelper.PermissionCallback {
    public final SetUserInfoActivity activity;

    /**
     * A denial is silently ignored, so the user stays on the current screen with no prompt.
     */
    @Override
    public void onDenied() {
    }

    public AlbumPermissionCallback(SetUserInfoActivity setUserInfoActivity) {
        this.activity = setUserInfoActivity;
    }

    @Override
    public void onGranted() {
        ActivityRouteBuilder buildRoute = VersaRouter.Companion.getInstance().buildRoute("/activity/photoAlbumActivity");
        buildRoute.from(this.activity);
        buildRoute.start(1);
    }
}
