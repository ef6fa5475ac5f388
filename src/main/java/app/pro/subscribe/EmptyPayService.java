/*
 * Provides a PayService with no billing behind it. Registering a listener or an init callback only
 * checks it for null and keeps nothing, so an init callback passed here is never run. Product
 * loading answers an empty list, and result notification returns at once. Each suspend-style
 * method returns its value directly and never suspends.
 */
package app.pro.subscribe;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.net.model.googlepay.GooglePayResult;
import com.eltator.vanilla.net.model.googlepay.PurchaseStateData;
import com.eltator.vanilla.net.model.product.SubscribeProduct;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class EmptyPayService implements PayService {
    @Override
    public void registerPayResultListener(PayResultListener payResultListener) {
        Intrinsics.checkNotNullParameter(payResultListener, "onPayResultListener");
    }

    @Override
    public Object loadSubscribeProducts(List<SubscribeProduct> list, Continuation<? super List<SubscribeProduct>> continuation) {
        // The requested list is ignored even when it is non-empty, and a fresh empty ArrayList is
        // returned on every call.
        return new ArrayList<SubscribeProduct>();
    }

    @Override
    public void addInitCallback(Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "onInitResponse");
    }

    @Override
    public Object notifyPayResult(PayResultListener payResultListener, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }

    /**
     * No billing here, so every purchase answers unpaid: the state carries an expiry of 0, which
     * SubscribeRepository reads as expired.
     */
    @Override
    public Object queryPurchase(GooglePayResult result, Continuation<? super BaseObjModel<PurchaseStateData>> continuation) {
        BaseObjModel<PurchaseStateData> model = new BaseObjModel<PurchaseStateData>();
        // Only the order id is copied from the result. Every other field is a zero, false or empty
        // value.
        model.result = new PurchaseStateData(0, false, 0, "", "", 0L, "", result.getOrderId(), 0, "", 0, 0L);
        return model;
    }

    /**
     * No billing here, so there are no earlier purchases to report.
     */
    @Override
    public Object queryPurchases(PayResultListener payResultListener, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
