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
        Intrinsics.e(this$0, "this$0");
        WebActivity webActivity = this$0.activity;
        // If no activity is attached to the bridge, nothing is registered.
        if (webActivity == null) {
            return;
        }
        Intrinsics.d(products, "products");
        Intrinsics.e(webActivity, "<this>");
        Intrinsics.e(products, "subscribeProducts");
        // Observers are only registered when billing is ready. Otherwise this call does nothing.
        if (WebActivityKtxKt.getBillingManager(webActivity).isReady()) {
            // Each observer is bound to the activity lifecycle and is removed when the activity is
            // destroyed. Running this twice adds a second set of observers, so every event is
            // handled twice.
            AppLog.log("google", "connect: start");
            ((MutableLiveData) WebActivityKtxKt.getPayViewModel(webActivity).productsLiveData.getValue())
                    .observe(webActivity, new ProductsObserver(webActivity, products));
            ((MutableLiveData) WebActivityKtxKt.getPayViewModel(webActivity).connectionLiveData.getValue())
                    .observe(webActivity, new PayConnectionObserver(webActivity));
            ((MutableLiveData) WebActivityKtxKt.getPayViewModel(webActivity).paySuccessLiveData.getValue())
                    .observe(webActivity, new PaySuccessObserver(webActivity));
        }
    }
}
