package api

import com.evlara.tv.repository.entity.AclFileInfo
import com.evlara.tv.repository.entity.AutoRegisterRequest
import com.evlara.tv.repository.entity.ChannelLevelSummary
import com.evlara.tv.repository.entity.ConnectionCheck
import com.evlara.tv.repository.entity.ConnectionMeta
import com.evlara.tv.repository.entity.GooglePlayRequest
import com.evlara.tv.repository.entity.LoggerFileInfo
import com.evlara.tv.repository.entity.LoginQRRequest
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.repository.entity.PackageInfo
import com.evlara.tv.repository.entity.SubscriptionInfo
import com.evlara.tv.repository.entity.UpgradeInfo
import com.evlara.tv.repository.entity.UserInfo
import com.evlara.tv.repository.entity.UserQRInfo
import com.evlara.tv.repository.entity.UserQRResult
import com.evlara.tv.repository.http.ApiMetaResult
import com.evlara.tv.repository.http.ApiResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The app's server. Paths are relative: DomainFailoverInterceptor puts the current API domain in
 * front of them. The request_tag_header bits: 1 = send to the URL's own host (no failover),
 * 1 and 2 = also without the common headers, 4 = one-minute read and write timeouts.
 */
interface ApiService {
    @POST("api/login")
    suspend fun loginWithPassword(@Body request: LoginRequest): Response<ApiResult<UserInfo>>

    /** Registers this device (auto-registration) and answers its user with a token. */
    @POST("api/devices/register")
    suspend fun autoRegister(@Body request: AutoRegisterRequest): Response<ApiResult<UserInfo>>

    /** Polls a QR login ticket: status 1 = not yet confirmed, 0 = ticket gone, 2 = done with the user. */
    @POST("api/login/qr/status")
    suspend fun loginWithQr(@Body request: LoginQRRequest): Response<ApiResult<UserQRResult>>

    /** Opens a QR login ticket: its token and the URL that the QR code shows. */
    @POST("api/login/qr")
    suspend fun fetchUserInfo(@Query("deviceName") deviceName: String): Response<ApiResult<UserQRInfo>>

    @GET("api/user")
    suspend fun fetchSelfInfo(): Response<ApiResult<UserInfo>>

    /** Ends the session of the token sent (logout). */
    @POST("api/logout")
    suspend fun checkSession(): Response<ApiResult<Boolean>>

    /** Downloads a file (the ACL files) from a full URL. */
    @Streaming
    @GET
    @Headers("request_tag_header: 5")
    suspend fun downloadFile(@Url url: String): Response<ResponseBody>

    @GET("api/latest-releases/{channel}")
    suspend fun fetchLatestReleases(@Path("channel") channel: String, @Query("limit") limit: Int): Response<ApiResult<UpgradeInfo>>

    /** The latest release from a given domain, "$domain/api/latest-releases/$channel" (custom domain check). */
    @GET
    @Headers("request_tag_header: 1")
    suspend fun get(@Url url: String): Response<ApiResult<UpgradeInfo>>

    /** Opens a QR purchase session ("purchase"): its token and the URL that the QR code shows. */
    @POST("api/purchase/qr")
    suspend fun verify(@Query("target") target: String): Response<ApiResult<UserQRInfo>>

    /** Polls a QR purchase session: status 1 = unpaid, 0 = gone, 2 = paid. */
    @GET("api/purchase/qr/{token}")
    suspend fun fetchAccount(@Path("token") token: String): Response<ApiResult<UserQRResult>>

    /** The ACL files: name, update time and download URL. */
    @GET("api/acl-files")
    suspend fun fetchLoggerList(): Response<ApiResult<List<AclFileInfo>>>

    @POST("api/logs")
    @Headers("request_tag_header: 4")
    suspend fun uploadLoggerFile(@Body request: LoggerFileInfo): Response<ApiResult<Boolean>>

    @POST("api/logs")
    @Headers("request_tag_header: 4")
    suspend fun uploadLogFile(@Body request: LoggerFileInfo): Response<ApiResult<Boolean>>

    @GET("api/acl-files")
    suspend fun fetchUploadToken(): Response<ApiResult<List<AclFileInfo>>>

    /** The heartbeat: whether this device may stay connected, and when to ask again. */
    @GET("api/heartbeat")
    suspend fun fetchConfig(@Query("userId") userId: Long, @Query("times") times: Int): Response<ApiResult<ConnectionCheck>>

    /** data is the channel's connection config (a ChannelConfig as JSON text), meta the device count. */
    @POST("api/channels/{id}/connect")
    suspend fun connect(@Path("id") id: Int, @Query("smartId") smartId: Int?): Response<ApiMetaResult<String, ConnectionMeta>>

    @POST("api/channels/{id}/disconnect")
    suspend fun disconnect(@Path("id") id: Int): Response<ApiResult<Boolean>>

    @GET("api/user/channel-levels")
    suspend fun getChannelLevelsWithToken(): Response<ApiResult<List<ChannelLevelSummary>>>

    @GET("api/channel-levels")
    suspend fun getChannelLevels(): Response<ApiResult<List<ChannelLevelSummary>>>

    /** The user's current subscription; code "004" when there is none. */
    @GET("api/subscription")
    suspend fun fetchUser(): Response<ApiResult<SubscriptionInfo>>

    @POST("api/subscription/cancel")
    suspend fun fetchReleases(@Query("platformId") platformId: String, @Query("subscriptionId") subscriptionId: Int): Response<ApiResult<Boolean>>

    /** Verifies a Google Play purchase and answers the updated user. */
    @POST("api/purchase/google-play")
    suspend fun signIn(@Body request: GooglePlayRequest): Response<ApiResult<UserInfo>>

    /** The packages for sale. */
    @GET("api/packages")
    suspend fun fetchConfig(@Query("subscription") subscription: Boolean): Response<ApiResult<List<PackageInfo>>>

    /** The domain list from the mirror (DomainFetchContinuation's manifest URL), asked without the app's headers. */
    @GET
    @Headers("request_tag_header: 3")
    fun fetchDomains(@Url url: String): Call<ApiResult<String>>

    /** The domain list of an API domain, "$domain/api/domains"; data is the list as text. */
    @GET
    @Headers("request_tag_header: 1")
    fun lookupDomains(@Url url: String): Call<ApiResult<String>>
}
