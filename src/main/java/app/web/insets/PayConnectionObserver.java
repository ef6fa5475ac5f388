/*
 * Observes the billing connection state and, on every change, asks the pay view model to query the
 * stored product list.
 */
package app.web.insets;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.activity.web.WebActivityKtxKt;
import com.eltator.vanilla.activity.web.viewmodel.PayViewModel;

import app.log.AppLog;

import java.util.List;
import java.util.Objects;

public final class PayConnectionObserver implements Observer {
    public final List products;
    public final WebActivity activity;

    public PayConnectionObserver(WebActivity webActivity, List list) {
        this.activity = webActivity;
        this.products = list;
    }

    @Override
    public final void onChanged(Object obj) {
        // The value is only logged, not tested, so a false state also leads to the query below.
        Boolean connected = (Boolean) obj;
        AppLog.debug("google", "connected \uff1a" + connected);
        PayViewModel model = WebActivityKtxKt.getPayViewModel(this.activity);
        // A null view model throws here, before any query is made.
        Objects.requireNonNull(model);
        // query the subscription products once billing is connected
        model.querySkuList(this.products);
    }
}
