/*
 * Holds one purchase's order id, package name and sku, with a mutable state and token.
 */
package com.eltator.vanilla.net.model.googlepay

data class GooglePayResult(
    val orderId:String,
    var state:Int,
    val packageName:String,
    var token:String = "",
    val sku:String) {
}
