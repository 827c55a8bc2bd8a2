// Stands in for com.haroldadmin:NetworkResponseAdapter (not served): the result type of the service calls.
package com.haroldadmin.cnradapter

import java.io.IOException

/**
 * Outcome of a Retrofit call made through [NetworkResponseAdapterFactory]: a 2xx body of type [S],
 * a non-2xx answer with its body read as [E], a network failure or any other failure.
 */
sealed class NetworkResponse<out S : Any, out E : Any> {

    data class Success<S : Any>(val body: S) : NetworkResponse<S, Nothing>()

    /**
     * [body] is null when the error body is missing or can't be read as [E].
     */
    data class ServerError<E : Any>(val body: E?, val code: Int) : NetworkResponse<Nothing, E>()

    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    data class UnknownError(val error: Throwable) : NetworkResponse<Nothing, Nothing>()
}
