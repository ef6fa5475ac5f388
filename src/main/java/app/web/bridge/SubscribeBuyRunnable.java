/*
 * Starts a subscription purchase for one product from the web bridge. It reads the bridge's
 * current activity, checks that the billing manager is ready, then records the product id on the
 * PayViewModel and asks it to buy the subscription, passing a PayProductLambda built on the
 * activity as the callback. If the activity is gone or billing is not ready, the run does nothing.
 */
package app.web.bridge;

import com.eltator.vanilla.activity.web.WebActivity;
import com.eltator.vanilla.activity.web.WebActivityKtxKt;
import com.eltator.vanilla.activity.web.PayProductLambda;
import com.eltator.vanilla.activity.web.viewmodel.PayViewModel;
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
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        WebActivity webActivity = this$0.webActivity;
        // The bridge's activity can be null when no page is attached; the purchase is then dropped
        // without notice.
        if (webActivity == null) {
            return;
        }
        String productId = subscribeProduct.getProductId();
        String versaProductId = subscribeProduct.getVersaProductId();
        Intrinsics.checkNotNullParameter(webActivity, "<this>");
        // Both ids must be non-null; a null one throws here, before any billing call is made.
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(versaProductId, "versaProductId");
        if (WebActivityKtxKt.getBillingManager(webActivity).isReady()) {
            PayViewModel model = WebActivityKtxKt.getPayViewModel(webActivity);
            PayProductLambda callUp = new PayProductLambda(webActivity);
            Objects.requireNonNull(model);
            Intrinsics.checkNotNullParameter(webActivity, "activity");
            Intrinsics.checkNotNullParameter(productId, "sku");
            Intrinsics.checkNotNullParameter(versaProductId, "versaProductId");
            Intrinsics.checkNotNullParameter(callUp, "callUp");
            // setSku runs before buySubscribe, so the model already holds the product id when the
            // purchase starts.
            model.setSku(productId);
            model.buySubscribe(webActivity, productId, versaProductId, callUp);
        }
    }
}
