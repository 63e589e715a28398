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
    // 1: not confirmed yet; keep polling
    val isWaiting = status == 1
    // 2: confirmed; userInformation holds the logged-in user
    val isConfirmed = status == 2
    // 0: the ticket is gone (expired or refused); a new QR code is needed
    val isCancelled = status == 0
}
