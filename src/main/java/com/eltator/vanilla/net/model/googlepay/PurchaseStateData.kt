/*
 * Read-only record of one purchase's status: integer codes for acknowledgement, cancellation and
 * purchase type, a price in micros, and millisecond start and expiry times.
 */
package com.eltator.vanilla.net.model.googlepay

data class PurchaseStateData(
    val acknowledgementState:Int,
    val autoRenewing:Boolean,
    val cancelReason:Int,
    val countryCode:String,
    val developerPayload:String,
    val expiryTimeMillis:Long,
    val kind:String,
    val orderId:String,
    val priceAmountMicros:Int,
    val priceCurrencyCode:String,
    val purchaseType:Int,
    val startTimeMillis:Long)
