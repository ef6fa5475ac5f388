/*
 * Requests runtime permissions for one activity and routes the outcome to a PermissionCallback.
 * request stores the callback, then either calls onGranted at once or asks the system with request
 * code 6666. The activity must forward its onRequestPermissionsResult here for the answer to be
 * handled. A full grant calls onGranted and a refusal calls onDenied. Refusing a permission for
 * which no rationale should be shown opens a settings popup instead of calling onDenied.
 */
package app.tordevia;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.core.VideoUtils;
import app.main.ActivityPopupAction;
import app.main.AppSettingsClickListener;
import app.main.DismissPopupAction;
import app.main.RestoreAlphaListener;
import app.util.StringHelpers;

public class PermissionHelper {

    public Activity activity;
    /**
     * Replaced on each request, so the result handler reports to whichever callback was stored
     * last. When it is null, results are dropped and no popup appears.
     */
    public PermissionCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public interface PermissionCallback {
        void onDenied();

        void onGranted();
    }

    public void request(PermissionCallback callback, String... permissions) {
        this.callback = callback;
        // An empty permission list counts as granted, so onGranted runs without asking.
        if (!hasPermissions(permissions)) {
            //进行权限请求
            activity.requestPermissions(permissions, 6666);
        } else {
            if (this.callback != null) {
                this.callback.onGranted();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Results for other request codes are ignored. An empty grantResults array leaves isDenied
        // false and so reports onGranted.
        if (requestCode == 6666) {
            //拒绝了该权限
            boolean isDenied = false;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isDenied = true;
                    break;
                }
            }
            if (!isDenied) {
                if (callback != null) {
                    callback.onGranted();
                }
            } else {
                // needShow becomes true at the first refused permission for which no rationale should be
                // shown. In that case a settings popup appears instead of onDenied.
                boolean needShow = false;
                // The loop stops at the shorter of the two arrays. Example: A and B are both
                // refused, A with a rationale and B without. Index 0 leaves needShow false, index
                // 1 sets it, and the popup is shown.
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    if (needShow) {
                        break;
                    }
                    needShow = grantResults[i] != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
                }
                if (callback != null) {
                    if (needShow) {
                        ActivityPopupAction popupAction = new ActivityPopupAction(activity);
                        PopupWindow window = new PopupWindow(popupAction.activity);
                        View view = LayoutInflater.from(popupAction.activity).inflate(2131493285, null, false);
                        window.setContentView(view);
                        window.setBackgroundDrawable(new ColorDrawable(0));
                        int screenWidth = VideoUtils.getScreenWidth(popupAction.activity);
                        // The popup is the screen width minus 70 dp wide and 225 dp high.
                        window.setWidth(screenWidth - VideoUtils.dp2px(popupAction.activity, 70.0F));
                        window.setHeight(VideoUtils.dp2px(popupAction.activity, 225.0F));
                        // dim the background while the popup is shown
                        WindowManager.LayoutParams attributes = popupAction.activity.getWindow().getAttributes();
                        attributes.alpha = 0.5F;
                        popupAction.activity.getWindow().setAttributes(attributes);
                        ((TextView) view.findViewById(2131297592)).setOnTouchListener(new AppSettingsClickListener(popupAction, window));
                        ((TextView) view.findViewById(2131297539)).setOnTouchListener(new DismissPopupAction(window));
                        // The dismiss listener gets the same attributes object whose alpha was
                        // lowered above.
                        window.setOnDismissListener(new RestoreAlphaListener(attributes, popupAction));
                        StringHelpers.showAtLocation(popupAction.activity, window, 17, 0, 0);
                    } else {
                        callback.onDenied();
                    }
                }
            }
        }
    }

    /**
     * Stops at the first permission not granted; with none given it returns true.
     */
    public boolean hasPermissions(String... permissions) {
        boolean hasPermission = true;
        for (String perm : permissions) {
            if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }
}
