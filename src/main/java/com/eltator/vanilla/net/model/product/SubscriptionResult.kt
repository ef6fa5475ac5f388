package com.eltator.vanilla.net.model.product

/**
 * An Alipay subscription order: signType 1 opens the Alipay app with signBody as sign_params,
 * any other value pays signBody through the Alipay SDK.
 */
data class SubscriptionResult(
    val orderId: String = "",
    val signType: Int = 0,
    val signBody: String = ""
)
