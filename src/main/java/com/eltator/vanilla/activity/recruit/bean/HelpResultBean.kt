/*
 * Immutable holder for an assist result flag and URL; either field may be null.
 */
package com.eltator.vanilla.activity.recruit.bean

data class HelpResultBean(val assistResult: Boolean?, val assistUrl: String?)
