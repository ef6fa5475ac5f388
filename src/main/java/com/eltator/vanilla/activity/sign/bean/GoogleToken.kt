/*
 * Holds five nullable token strings; @Keep stops shrinking from renaming them.
 */
package com.eltator.vanilla.activity.sign.bean

import androidx.annotation.Keep

@Keep
data class GoogleToken(
    val access_token: String?,
    val refresh_token: String?,
    val scope: String?,
    val token_type: String?,
    val id_token: String?,
)
