/*
 * Wraps two account calls on the API service into Result values: verifyPurchase calls the verify
 * endpoint with the fixed argument "purchase", and fetchAccount passes its string straight
 * through. Both return the data field of a successful, non-null body. A 403 becomes
 * Failure("auth"), other error responses go through ErrorMapper.parseError, and any Exception
 * thrown during the call is converted by ErrorMapper.toErrorResult.
 */
package app.channel

import api.ApiService
import app.result.Failure
import app.result.Result
import app.result.Success
import com.evlara.tv.repository.entity.UserQRInfo
import com.evlara.tv.repository.entity.UserQRResult

internal class BillingRepository(
    private val api: ApiService,
) {

    suspend fun verifyPurchase(): Result<UserQRInfo> {
        return try {
            val apiResult = api.verify("purchase")
            val body = apiResult.body()
            val response = apiResult.raw()
            if (response.isSuccessful && body != null) {
                Success(body.data)
            } else {
                // The 403 check runs before the error body is parsed, so that status always yields
                // the "auth" failure code whatever the body contains.
                val errorResult = if (response.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(apiResult.errorBody())
                }
                errorResult
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }

    suspend fun fetchAccount(s: String): Result<UserQRResult> {
        return try {
            val apiResult = api.fetchAccount(s)
            val wrapper = apiResult.body()
            val raw = apiResult.raw()
            if (raw.isSuccessful && wrapper != null) {
                Success(wrapper.data)
            } else {
                val errorResult = if (raw.code == 403) {
                    Failure("auth")
                } else {
                    ErrorMapper.parseError(apiResult.errorBody())
                }
                errorResult
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }
    }

}
