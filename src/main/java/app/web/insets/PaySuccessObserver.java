/*
 * Observes purchase status. When it becomes true, it logs and tracks the purchased SKU, then
 * closes the web activity with a success result.
 */
package app.web.insets;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.activity.web.WebActivityKtxKt;

import app.log.AppLog;
import app.track.impl.TrackerHub;

import java.util.HashMap;

public final class PaySuccessObserver implements Observer {
    public final WebActivity activity;

    public PaySuccessObserver(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean pro = (Boolean) obj;
        // A null value throws when unboxed; false does nothing.
        if (pro) {
            String sku = WebActivityKtxKt.getPayViewModel(this.activity).getSku();
            // A null SKU is logged and tracked as an empty string.
            String value = "";
            AppLog.info("purchase", sku == null ? "" : sku);
            String currentSku = WebActivityKtxKt.getPayViewModel(this.activity).getSku();
            if (currentSku != null) {
                value = currentSku;
            }
            HashMap map = new HashMap();
            map.put("sku", value);
            TrackerHub.INSTANCE.trackValues("Membership_Buy_Success", map);
            // -1 is the platform's OK result code, which the activity that launched this one
            // receives.
            this.activity.setResult(-1);
            this.activity.finishAfterTransition();
        }
    }
}
