/*
 * Describes a subscription product. productId and productName are fixed, while the other fields
 * can be changed after construction, and all fields except period, price and description default
 * to empty strings.
 */
package com.eltator.vanilla.net.model.product

data class SubscribeProduct(
    val productId: String,
    var subscriptionPeriod: String,
    var price: String,
    var description: String,

    var title: String = "",
    var type: String = "",

    var iconUrl: String = "",
    var freeTrialPeriod: String = "",
    var introductoryPrice: String = "",
    var introductoryPricePeriod: String = "",
    var originalPrice: String = "",
    var priceCurrencyCode: String = "",
    var versaProductId: String = "",

    val productName: String = ""
)
