package com.eltator.vanilla.net.model.material

/**
 * Holds the category, resource and zone ids from a code verification.
 */
data class UnlockCodeVerifyResult(
    val categoryId: String,
    val resourceId: String,
    val zoneId: String
)
