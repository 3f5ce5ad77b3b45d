/*
 * Provides apiCallback, which runs a Retrofit call and maps every outcome to a Result.
 */
package app.api.base

import app.api.response.ErrorResponse
import com.google.gson.Gson
import retrofit2.Response
import timber.log.Timber

open class BaseRepository {
    // Any exception is logged and turned into a Failure with an empty ErrorResponse
    suspend fun <T> apiCallback(call: suspend () -> Response<T>): Result<T> {
        val response = try {
            call()
        } catch (e: Exception) {
            Timber.e(e)
            return Result.Failure(ErrorResponse())
        }
        try {
            if (response.isSuccessful) {
                // body() is null for an empty body, and the unchecked cast lets that null through
                // as Success data.
                return Result.Success(response.body() as T)
            } else {
                try {
                    // When errorBody is null, Gson returns null for a null string, so the Failure
                    // holds a null error.
                    return Result.Failure(Gson().fromJson(response.errorBody()?.string(), ErrorResponse::class.java))
                }catch (e: Exception) {
                    Timber.e(e)
                    return Result.Failure(ErrorResponse())
                }
            }
        } catch (throwable: Exception) {
            Timber.e(throwable)
        }
        // Reached only when the outer try catches an exception.
        return Result.Failure(ErrorResponse())
    }
}
