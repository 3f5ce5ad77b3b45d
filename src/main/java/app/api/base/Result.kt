/*
 * Holds the outcome of a repository call: Success carries the data, and Failure carries an
 * ErrorResponse that may be null.
 */
package app.api.base

import app.api.response.ErrorResponse

sealed class Result<out T> {

    data class Success<out T>(val data: T) : Result<T>()

    data class Failure(
        val error: ErrorResponse?
    ) : Result<Nothing>() {
        override fun toString(): String = "Failed(error=$error)"
    }
}
