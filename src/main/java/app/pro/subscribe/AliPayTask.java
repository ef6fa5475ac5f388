/*
 * Runs one payment through the Alipay SDK for a prepared order and reports the outcome to a
 * callback as the string "true" or "false". The activity, order, callback, helper and sku are
 * fixed at construction. payV2 blocks until the payment flow returns, so run() belongs on a
 * background thread. A completed call stores two preference entries under REPORT_SUCCEED and
 * REPORT_SKU. An exception skips those writes and reports "false".
 */
package app.pro.subscribe;

import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.net.model.product.SubscriptionResult;
import com.eltator.vanilla.pay.AliPayHelper;

import app.util.store.PreferenceStore;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AliPayTask implements Runnable {
    public final BaseActivity activity;
    public final SubscriptionResult orderInfo;
    /**
     * Receives the outcome string, either "true" or "false".
     */
    public final Function1 callUp;
    public final AliPayHelper aliPayHelper;
    public final String sku;

    @Override
    public final void run() {
        BaseActivity baseActivity = this.activity;
        SubscriptionResult subscriptionResult = this.orderInfo;
        Function1 function1 = this.callUp;
        AliPayHelper aliPayHelper = this.aliPayHelper;
        String str2 = this.sku;
        Intrinsics.checkNotNullParameter(baseActivity, "$activity");
        Intrinsics.checkNotNullParameter(subscriptionResult, "$orderInfo");
        Intrinsics.checkNotNullParameter(function1, "$callUp");
        Intrinsics.checkNotNullParameter(aliPayHelper, "this$0");
        try {
            PayTask payTask = new PayTask(baseActivity);
            payTask.showLoading();
            // The order's signed body goes to the SDK unchanged, and the returned map of string
            // keys is scanned below.
            Map<String, String> payV2 = payTask.payV2(subscriptionResult.getSignBody(), true);
            String str = null;
            // Only the resultStatus value is kept. A null map or a missing key leaves str null,
            // which counts as a failure below.
            if (payV2 != null) {
                for (String str4 : payV2.keySet()) {
                    if (TextUtils.equals(str4, "resultStatus")) {
                        str = payV2.get(str4);
                        continue;
                    }
                    if (TextUtils.equals(str4, "result") || TextUtils.equals(str4, "memo")) {
                        String str3 = payV2.get(str4);
                    }
                }
            }
            // areEqual tolerates null, so only the exact status string 9000 reports "true". Any
            // other status, or none at all, reports "false".
            if (Intrinsics.areEqual("9000", str)) {
                function1.invoke("true");
            } else {
                function1.invoke("false");
            }
            // These two writes follow either callback, so they happen for both outcomes.
            PreferenceStore.getInstance(baseActivity).putBoolean("REPORT_SUCCEED", true);
            PreferenceStore.getInstance(baseActivity).putString("REPORT_SKU", str2);
        } catch (Exception e) {
            e.printStackTrace();
            function1.invoke("false");
        }
    }

    public AliPayTask(BaseActivity baseActivity, SubscriptionResult subscriptionResult, Function1 function1, AliPayHelper aliPayHelper, String str) {
        this.activity = baseActivity;
        this.orderInfo = subscriptionResult;
        this.callUp = function1;
        this.aliPayHelper = aliPayHelper;
        this.sku = str;
    }
}
