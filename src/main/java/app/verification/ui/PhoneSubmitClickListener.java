/*
 * Click handler on GetVeriCodeActivity that stores the typed number on the activity and checks it
 * against the mobile pattern. On a match it routes to the wait-code screen with the number as
 * phoneNumber; otherwise it shows a format-error toast.
 */
package app.verification.ui;

import android.view.View;
import android.widget.Toast;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.verification.GetVeriCodeActivity;
import com.eltator.vanilla.route.VersaRouter;

import app.route.ActivityRouteBuilder;

import java.util.regex.Pattern;

public class PhoneSubmitClickListener implements View.OnClickListener {
    public final GetVeriCodeActivity activity;

    public PhoneSubmitClickListener(GetVeriCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The field is written before validation, so an invalid number also stays stored on the
        // activity.
        activity.phoneNumber = activity.phoneInput.getPhoneText();
        String phoneNumber = activity.phoneNumber;
        // Null and empty input are rejected before matching. The pattern needs 11 digits that
        // start with 1 and then a digit from 3 to 9, so 15900001111 passes.
        boolean valid = phoneNumber != null && !phoneNumber.isEmpty()
                && Pattern.matches("^1[3-9]\\d{9}$", phoneNumber);
        if(valid) {
            ActivityRouteBuilder builder = VersaRouter.getInstance().buildRoute("/activity/waitCode");
            builder.from(activity);
            builder.withString("phoneNumber", activity.phoneNumber);
            builder.start(0);
        } else {
            Toast.makeText(activity.getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
