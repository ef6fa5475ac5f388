/*
 * Base for callbacks that only care about onGranted; onDenied is empty.
 */
package app.tordevia;

public abstract class PermissionCallbackAdapter implements PermissionHelper.PermissionCallback {

    @Override
    public void onDenied() {

    }
}
