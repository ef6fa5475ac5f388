package app.web.insets;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.activity.web.WebActivityKtxKt;

import app.log.AppLog;
import app.outline.Outlines;

import java.util.List;

/**
 * Pushes the product list into the page as JSON, only once the page reports ready; earlier updates
 * are dropped.
 */
public final class ProductsObserver implements Observer {
    public final WebActivity activity;

    public ProductsObserver(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        List products = (List) obj;
        if (WebActivityKtxKt.getPageState(this.activity).isReady()) {
            // hand the product list to the page as JSON
            String json = new Gson().l(products).toString();
            AppLog.debug("\u6253\u5370json", json);
            this.activity.getWebView().evaluateJavascript(
                    Outlines.concat("javascript:loadProducts('", json, "')"), new ProductsLoadCallback());
        }
    }
}
