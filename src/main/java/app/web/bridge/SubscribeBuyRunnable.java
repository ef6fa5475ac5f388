package app.web.bridge;

import androidx.lifecycle.ViewModelKt;

import app.shared.coroutine.CoroutineUtils;

import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.activity.web.WebActivityKtxKt;
import com.eltator.vanilla.activity.web.WebActivityKtxKt$payProduct$1;
import com.eltator.vanilla.activity.web.viewmodel.PayViewModel;
import com.eltator.vanilla.activity.web.viewmodel.PayViewModel$buySubscribe$1;
import com.eltator.vanilla.js.BridgeJs;
import com.eltator.vanilla.net.model.product.SubscribeProduct;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * 调起购买
 */
public final class SubscribeBuyRunnable implements Runnable {
    public final BridgeJs bridge;
    public final SubscribeProduct subscribeProduct;

    public SubscribeBuyRunnable(BridgeJs bridge, SubscribeProduct subscribeProduct) {
        this.bridge = bridge;
        this.subscribeProduct = subscribeProduct;
    }

    @Override
    public final void run() {
        BridgeJs this$0 = bridge;
        SubscribeProduct subscribeProduct = this.subscribeProduct;
        Intrinsics.e(this$0, "this$0");
        WebActivity webActivity = this$0.activity;
        // Nothing happens once the bridge no longer holds an activity.
        if (webActivity == null) {
            return;
        }
        String productId = subscribeProduct.getProductId();
        String versaProductId = subscribeProduct.getVersaProductId();
        Intrinsics.e(webActivity, "<this>");
        Intrinsics.e(productId, "productId");
        Intrinsics.e(versaProductId, "versaProductId");
        // The purchase only starts when the billing manager reports ready. Otherwise the request
        // is dropped without telling the page.
        if (WebActivityKtxKt.getBillingManager(webActivity).isReady()) {
            PayViewModel model = WebActivityKtxKt.getPayViewModel(webActivity);
            WebActivityKtxKt$payProduct$1 callUp = new WebActivityKtxKt$payProduct$1(webActivity);
            Objects.requireNonNull(model);
            Intrinsics.e(webActivity, "activity");
            Intrinsics.e(productId, "sku");
            Intrinsics.e(versaProductId, "versaProductId");
            Intrinsics.e(callUp, "callUp");
            // currentSku is set before the coroutine launches, so it already names this product
            // while the purchase runs.
            model.currentSku = productId;
            // The purchase runs in the view model scope, so it is cancelled when the model is
            // cleared.
            CoroutineUtils.launch(ViewModelKt.getViewModelScope(model), null, null,
                    new PayViewModel$buySubscribe$1(model, webActivity, productId, versaProductId, callUp, null), 3, null);
        }
    }
}
