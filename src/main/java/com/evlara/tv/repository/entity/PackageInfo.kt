/*
 * Describes one purchasable package, with its price fields, length, discount and subscription
 * flags. Every property has a default, so a JSON object that lacks keys still yields an instance,
 * and timeUnit falls back to "DAY".
 */
package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

/**
 * Lets Moshi look up PackageInfoJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class PackageInfo(
    val id: Long = 0,
    val name: String = "",
    val deviceCount: Int = 0,
    val availableDays: Int = 0,
    val currency: String = "",
    val listPrice: Float = 0f,
    val price: Float = 0f,
    val unitPrice: Float = 0f,
    val discount: String = "",
    val sku: String = "",
    val timeUnit: String = "DAY",
    val timeQuantity: Int = 0,
    val isRecommended: Boolean = false,
    val rank: Int = 0,
    val isLimitTimeDiscount: Boolean = false,
    val discountEndTime: String = "",
    val discountTitle: String = "",
    val discountImageUrl: String = "",
    val hemisphere: String = "",
    val customPackage: Boolean = false,
    val firstPurchaseAward: Boolean = false,
    val firstPurchaseAwardDays: Int = 0,
    val isSubscription: Boolean = false,
    // Sold as a Google Play subscription (its sku is the Play product id)
    val googlePlay: Boolean = false,
)
