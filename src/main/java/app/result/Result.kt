package app.result

/**
 * The outcome of a repository call: [Success] with the data, or [Failure] with a code ("auth",
 * "network", "canceled", "unknown", "empty", or the server's own code such as "004"), the
 * server's message and its field errors as (field, message) pairs.
 */
sealed class Result<out T>

data class Success<out T>(val data: T) : Result<T>()

data class Failure @JvmOverloads constructor(
    val code: String = "empty",
    val message: String = "",
    val errors: List<Pair<String, String>> = emptyList(),
) : Result<Nothing>()
