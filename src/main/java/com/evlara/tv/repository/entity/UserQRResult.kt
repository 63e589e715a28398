package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

/**
 * status has no default, so it must be present. A status other than 0, 1 or 2 leaves all three
 * flags false.
 */
@JsonClass(generateAdapter = true)
data class UserQRResult(
    val status: Int,
    val userInformation: UserInfo?
) {
    //未点确认
    val isWaiting = status == 0
    //已确认
    val isConfirmed = status == 1
    //已取消
    val isCancelled = status == 2
}
