package app.pro.subscribe;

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
}
