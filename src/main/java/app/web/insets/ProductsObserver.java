/*
 * Observes the product list and, while the billing manager is ready, passes the list to the page's
 * loadProducts function as JSON.
 */
package app.web.insets;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.activity.web.WebActivityKtxKt;

import app.log.AppLog;

import java.util.List;

public final class ProductsObserver implements Observer {
    public final WebActivity activity;

    public ProductsObserver(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        List products = (List) obj;
        // Lists that arrive before billing is ready are dropped, not held for later.
        if (WebActivityKtxKt.getBillingManager(this.activity).isReady()) {
            // hand the product list to the page as JSON
            String json = new Gson().toJsonTree(products).toString();
            AppLog.debug("\u6253\u5370json", json);
            // The page's reply goes to ProductsLoadCallback, which only logs it.
            this.activity.getMWeb().evaluateJavascript(
                    "javascript:loadProducts('" + json + "')", new ProductsLoadCallback());
        }
    }
}
