package com.evlara.tv.repository.entity

import com.squareup.moshi.JsonClass

/**
 * 升级信息实体类,用于序列化和反序列化升级信息。
 * @property platform 平台
 * @property versionCode 版本代码
 * @property versionNum 版本号
 * @property isForceUpgrade 是否强制升级
 * @property changeLog 变更日志
 * @property downloadDetail 下载详情
 *
 * 功能：
 * 1. 存储版本更新的完整信息
 * 2. 包含强制更新标记
 * 3. 包含变更日志
 * 4. 包含下载详情
 */
@JsonClass(generateAdapter = true)
data class UpgradeInfo(
    val platform: String,
    val versionCode: String,
    val versionNum: Int,
    val isForceUpgrade: Boolean,
    val changeLog: List<String>,
    val downloadDetail: DownloadDetail
) {
    /**
     * 下载详情实体类,用于序列化和反序列化下载详情。
     * @property fileSize 文件大小
     * @property downloadLink 下载链接
     *
     * 功能：
     * 1. 存储更新包的下载信息
     * 2. 包含文件大小
     * 3. 提供下载链接
     */
    @JsonClass(generateAdapter = true)
    data class DownloadDetail(
        val fileSize: String,
        val downloadLink: String
    )
}
