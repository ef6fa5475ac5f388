package app.pro.subscribe;

import com.eltator.vanilla.net.model.product.SubscribeProduct;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;

import java.util.List;

public interface PayService {
    Object loadSubscribeProducts(List<SubscribeProduct> list, Continuation<? super List<SubscribeProduct>> continuation);

    void registerPayResultListener(PayResultListener payResultListener);

    Object notifyPayResult(PayResultListener payResultListener, Continuation<? super Unit> continuation);

    void addInitCallback(Function0<Unit> function0);
}
