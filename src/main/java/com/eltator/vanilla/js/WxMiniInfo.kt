/*
 * Mutable data holder for a user name, path and nullable mini program type.
 */
package com.eltator.vanilla.js

import androidx.annotation.Keep

@Keep
data class WxMiniInfo(
        var userName: String,
        var path: String,
        var miniProgramType: String?
)
