/*
 * Immutable data holder with four nullable fields, so any value may be missing.
 */
package com.eltator.vanilla.activity.recruit.bean

data class InvitationCountBean(val acquisitionCount: Int?, val rewardCount: Int?, val rewardUrl: String?, val rewardStatus: Int?) {
}
