/*
 * Holds a function that receives a list of Google Pay results; the constructor casts the accepted
 * wildcard type to the exact stored type.
 */
package payment;

import com.eltator.vanilla.net.model.googlepay.GooglePayResult;

import app.pro.subscribe.PayResultListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class GooglePayCallback implements PayResultListener {
    public final Function1<List<GooglePayResult>, Unit> callback;

    public GooglePayCallback(Function1<? super List<GooglePayResult>, Unit> callback) {
        this.callback = (Function1<List<GooglePayResult>, Unit>) callback;
    }
}
