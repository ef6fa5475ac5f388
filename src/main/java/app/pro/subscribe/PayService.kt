package app.pro.subscribe

import com.eltator.library.base.net.response.BaseObjModel
import com.eltator.vanilla.net.model.googlepay.GooglePayResult
import com.eltator.vanilla.net.model.googlepay.PurchaseStateData
import com.eltator.vanilla.net.model.product.SubscribeProduct

/**
 * The billing client SubscribeRepository talks to. Kotlin, so that its callers see the suspend
 * functions as suspend (a Java method with a trailing Continuation is not).
 */
interface PayService {
    suspend fun loadSubscribeProducts(list: List<SubscribeProduct>): List<SubscribeProduct>

    fun registerPayResultListener(payResultListener: PayResultListener)

    suspend fun notifyPayResult(payResultListener: PayResultListener)

    fun addInitCallback(function0: () -> Unit)

    /**
     * The purchase state the store reports for a finished payment; SubscribeRepository counts it
     * as paid only while expiryTimeMillis lies in the future.
     */
    suspend fun queryPurchase(result: GooglePayResult): BaseObjModel<PurchaseStateData>

    /**
     * Looks up the purchases already made and reports them to the listener.
     */
    suspend fun queryPurchases(payResultListener: PayResultListener)
}
