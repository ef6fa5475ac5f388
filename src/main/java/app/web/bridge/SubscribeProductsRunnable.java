/*
 * Connects the web page's subscription flow to billing state by observing three PayViewModel
 * LiveData streams with the activity as lifecycle owner: SKU details go to ProductsObserver, pay
 * readiness goes to PayConnectionObserver together with the product list, and subscribe permission
 * goes to PaySuccessObserver. Nothing is registered unless the bridge still has an activity and
 * its billing manager reports ready.
 */
package app.web.bridge;

import androidx.lifecycle.MutableLiveData;

import app.log.AppLog;
import app.web.insets.PayConnectionObserver;
import app.web.insets.PaySuccessObserver;
import app.web.insets.ProductsObserver;

import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.activity.web.WebActivityKtxKt;
import com.eltator.vanilla.js.BridgeJs;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 注册订阅上下信号和回调
 */
public final class SubscribeProductsRunnable implements Runnable {
    public final BridgeJs bridge;
    public final List subscribeProducts;

    public SubscribeProductsRunnable(BridgeJs bridge, List subscribeProducts) {
        this.bridge = bridge;
        this.subscribeProducts = subscribeProducts;
    }

    @Override
    public final void run() {
        BridgeJs this$0 = bridge;
        List products = subscribeProducts;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        WebActivity webActivity = this$0.webActivity;
        if (webActivity == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(products, "products");
        Intrinsics.checkNotNullParameter(webActivity, "<this>");
        Intrinsics.checkNotNullParameter(products, "subscribeProducts");
        // LiveData.observe must run on the main thread, and observers tied to the activity are
        // removed when it is destroyed.
        if (WebActivityKtxKt.getBillingManager(webActivity).isReady()) {
            AppLog.log("google", "connect: start");
            // Each run adds new observer instances, so running it twice makes every update reach
            // two observers of each kind.
            WebActivityKtxKt.getPayViewModel(webActivity).getSkuDetailLiveData()
                    .observe(webActivity, new ProductsObserver(webActivity));
            WebActivityKtxKt.getPayViewModel(webActivity).getGooglePayReadyLiveData()
                    .observe(webActivity, new PayConnectionObserver(webActivity, products));
            WebActivityKtxKt.getPayViewModel(webActivity).getGoogleSubscribePermissionLiveData()
                    .observe(webActivity, new PaySuccessObserver(webActivity));
        }
    }
}
