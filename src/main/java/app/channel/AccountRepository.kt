/*
 * Signs a user in against the server and keeps the signed-in user locally. Each server call maps
 * its HTTP response to a Result. Password logins, auto-registration and confirmed QR logins then
 * write the bearer token and user id to preferences and the user row to the database.
 * loadLocalUser reads that state back by the saved id, syncUserInfo and getCurrentUser prefer it,
 * and logout clears it. Concurrent auto-registration callers share one deferred, guarded by a
 * mutex.
 */
package app.channel

import android.os.Build
import app.auth.MutexLockedLoader
import com.evlara.tv.app.db.PandaDatabase
import com.evlara.tv.repository.entity.AutoRegisterRequest
import com.evlara.tv.repository.entity.LoginQRRequest
import com.evlara.tv.repository.entity.LoginRequest
import com.evlara.tv.repository.entity.UserInfo
import com.evlara.tv.repository.entity.UserQRInfo
import com.evlara.tv.repository.entity.UserQRResult
import api.ApiService
import app.prefs.SharedPrefsStore
import app.result.Failure
import app.result.Result
import app.result.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AccountRepository(
    private val api: ApiService,
    private val database: PandaDatabase,
    private val preferences: SharedPrefsStore,
) {
    /**
     * Every server call here maps its response the same way. A successful response with a body
     * becomes Success of its data, and 403 becomes Failure("auth"). Any other status, including a
     * successful response with a null body, goes to ErrorMapper.parseError with the error body,
     * and a thrown exception goes to ErrorMapper.toErrorResult.
     */
    suspend fun loginWithPassword(request: LoginRequest): Result<UserInfo> {
        val result: Result<UserInfo> = try {
            val response = api.loginWithPassword(request)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Success(body.data)
            } else if (response.code() == 403) {
                Failure("auth")
            } else {
                ErrorMapper.parseError(response.errorBody())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }

        if (result is Success<UserInfo>) {
            saveUserInfo(result.data)
        }
        return result
    }

    suspend fun verifySession(): Result<Unit> {
        val result: Result<Any> = try {
            val response = api.checkSession()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Success(body)
            } else if (response.code() == 403) {
                Failure("auth")
            } else {
                ErrorMapper.parseError(response.errorBody())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }

        // Only a Failure is passed through, and the response body itself is dropped; every other
        // result becomes Success(Unit).
        return if (result is Failure) result else Success(Unit)
    }

    /**
     * With forceLogin true, a stored user skips the network. With forceLogin false, or when
     * loadLocalUser returns no Success, the server copy is fetched and, on success, stored.
     */
    suspend fun syncUserInfo(forceLogin: Boolean): Result<UserInfo> {
        // The locally stored user is used when present.
        if (forceLogin) {
            val local = loadLocalUser()
            if (local is Success) {
                return local
            }
        }

        val result: Result<UserInfo> = try {
            val response = api.fetchSelfInfo()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Success(body.data)
            } else if (response.code() == 403) {
                Failure("auth")
            } else {
                ErrorMapper.parseError(response.errorBody())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }

        if (result is Success<UserInfo>) {
            saveUserInfo(result.data)
        }

        return result
    }

    /**
     * Opens a QR login ticket (its token and the URL the QR code shows); nothing is stored.
     */
    suspend fun fetchUserInfo(): Result<UserQRInfo> = try {
        val response = api.fetchUserInfo("")
        val body = response.body()
        if (response.isSuccessful && body != null) {
            Success(body.data)
        } else if (response.code() == 403) {
            Failure("auth")
        } else {
            ErrorMapper.parseError(response.errorBody())
        }
    } catch (e: Exception) {
        ErrorMapper.toErrorResult(e)
    }

    suspend fun loginWithQr(request: LoginQRRequest): Result<UserQRResult> {
        val result: Result<UserQRResult> = try {
            val response = api.loginWithQr(request)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Success(body.data)
            } else if (response.code() == 403) {
                Failure("auth")
            } else {
                ErrorMapper.parseError(response.errorBody())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }

        // The user is stored only when isConfirmed is true and userInformation is present.
        if (result is Success<UserQRResult> && result.data.isConfirmed) {
            // A confirmed result with no userInformation is still returned as Success, but nothing
            // is stored.
            result.data.userInformation?.let { saveUserInfo(it) }
        }

        return result
    }

    /**
     * Clears local sign-in state without a server call. It deletes the user row, sets userId to -1
     * and overwrites the token, then returns Success. Exceptions from the DAO or preferences are
     * not caught and reach the caller.
     */
    suspend fun logout(userId: Long): Result<Unit> {
        database.appDao().deleteUser(userId)
        preferences.putLong("userId", -1L)
        preferences.putString("token", "")
        return Success(Unit)
    }

    /**
     * The running auto-registration, so that callers arriving meanwhile wait for it instead of
     * registering the device twice; cleared by MutexLockedLoader under [mutex] when it ends.
     */
    val mutex = Mutex()
    var pendingJob: Job? = null
    /**
     * Registration runs in this scope rather than the caller's, so a caller cancelled while
     * awaiting does not cancel the job others wait on. The SupervisorJob keeps one failed child
     * from cancelling the scope for later ones.
     */
    private val registerScope = CoroutineScope(SupervisorJob())

    /**
     * The current user: while auto-registration is due (no token, not blocked), the device
     * registers itself and gets a token; otherwise the stored user, or the server's.
     */
    suspend fun getCurrentUser(): Result<UserInfo> {
        // When auto-registration is not due, the stored user is returned if present, otherwise the
        // server's.
        if (!preferences.shouldAutoRegister()) return syncUserInfo(true)
        // Under the lock a caller either reuses the pending deferred or starts one and publishes
        // it before releasing the lock, so racing callers await the same registration.
        val job = mutex.withLock {
            @Suppress("UNCHECKED_CAST")
            pendingJob as Deferred<Result<UserInfo>>?
                ?: registerScope.async { MutexLockedLoader(this@AccountRepository)(this) }.also { pendingJob = it }
        }
        // The await runs outside the lock, so callers arriving mid-registration can still take the
        // lock and join the same job.
        return job.await()
    }

    /**
     * Registers this device (AutoRegisterRequest) and, like a login, stores the token and user it
     * gets.
     */
    suspend fun autoRegister(): Result<UserInfo> {
        // The request carries a fixed version string, the device model from Build.MODEL and the id
        // from getOrCreateDeviceId.
        val request = AutoRegisterRequest("10.0.0", Build.MODEL, preferences.getOrCreateDeviceId())
        val result: Result<UserInfo> = try {
            val response = api.autoRegister(request)
            val body = response.body()
            if (response.isSuccessful && body != null) {
                Success(body.data)
            } else if (response.code() == 403) {
                Failure("auth")
            } else {
                ErrorMapper.parseError(response.errorBody())
            }
        } catch (e: Exception) {
            ErrorMapper.toErrorResult(e)
        }

        if (result is Success<UserInfo>) {
            saveUserInfo(result.data)
        }
        return result
    }

    /**
     * Looks the user up by the id last saved in preferences; a missing row gives Failure("empty").
     */
    suspend fun loadLocalUser(): Result<UserInfo> {
        val user = database.appDao().getUser(preferences.getLong("userId"))
        return user?.let(::Success) ?: Failure("empty")
    }

    /**
     * Example: accessToken abc123 and userNumber 42 store token "Bearer abc123" and userId 42, and
     * then the user row is saved.
     */
    private suspend fun saveUserInfo(userInfo: UserInfo) {
        preferences.putString("token", "Bearer " + userInfo.accessToken)
        preferences.putLong("userId", userInfo.userNumber)
        database.appDao().saveUser(userInfo)
    }
}
