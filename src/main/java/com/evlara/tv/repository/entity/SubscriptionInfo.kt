package com.evlara.tv.repository.entity

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import java.time.ZonedDateTime

/**
 * 订阅信息实体类,用于序列化和反序列化订阅信息。
 * @property subscriptionId 订阅ID
 * @property platformId 平台ID
 * @property platformName 平台名称
 * @property endTime 结束时间
 * @property packageName 包名
 *
 * 功能：
 * 1. 存储订阅的基本信息
 * 2. 支持Parcelable序列化
 * 3. 提供JSON序列化支持
 * 4. 实现相等性比较
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class SubscriptionInfo(
    val subscriptionId: Int = 0,
    val platformId: String = "",
    val platformName: String = "",
    val endTime: ZonedDateTime = ZonedDateTime.now(),
    val packageName: String = ""
) : Parcelable
