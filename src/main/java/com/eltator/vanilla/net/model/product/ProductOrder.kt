/*
 * Wraps a single order identifier string as an immutable value.
 */
package com.eltator.vanilla.net.model.product

data class ProductOrder(val orderId: String)
