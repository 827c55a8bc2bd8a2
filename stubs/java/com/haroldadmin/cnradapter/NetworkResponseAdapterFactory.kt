// Stands in for com.haroldadmin:NetworkResponseAdapter (not served): the Retrofit call adapter that
// turns service calls returning NetworkResponse into those values.
package com.haroldadmin.cnradapter

import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Retrofit adapts a `suspend fun x(): NetworkResponse<S, E>` as a `Call<NetworkResponse<S, E>>`,
 * so this factory answers for that type: the body converter reads S, the next converter reads E.
 */
class NetworkResponseAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val responseType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(responseType) != NetworkResponse::class.java) return null
        val successType = getParameterUpperBound(0, responseType as ParameterizedType)
        val errorType = getParameterUpperBound(1, responseType)
        val errorConverter = retrofit.nextResponseBodyConverter<Any>(null, errorType, annotations)
        return NetworkResponseAdapter<Any, Any>(successType, errorConverter)
    }
}

private class NetworkResponseAdapter<S : Any, E : Any>(
    private val successType: Type,
    private val errorConverter: Converter<ResponseBody, E>
) : CallAdapter<S, Call<NetworkResponse<S, E>>> {

    override fun responseType(): Type = successType

    override fun adapt(call: Call<S>): Call<NetworkResponse<S, E>> = NetworkResponseCall(call, errorConverter)
}

/**
 * Always answers with a successful [Response] holding the [NetworkResponse], so Retrofit's await
 * never throws for HTTP or network failures.
 */
private class NetworkResponseCall<S : Any, E : Any>(
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>
) : Call<NetworkResponse<S, E>> {

    override fun enqueue(callback: Callback<NetworkResponse<S, E>>) {
        delegate.enqueue(object : Callback<S> {
            override fun onResponse(call: Call<S>, response: Response<S>) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(response)))
            }

            override fun onFailure(call: Call<S>, t: Throwable) {
                callback.onResponse(this@NetworkResponseCall, Response.success(toNetworkResponse(t)))
            }
        })
    }

    /**
     * Runs the call at once and wraps its outcome; the published adapter's execute throws
     * UnsupportedOperationException instead, so only this stub answers synchronous calls.
     */
    override fun execute(): Response<NetworkResponse<S, E>> = Response.success(
        try {
            toNetworkResponse(delegate.execute())
        } catch (t: Throwable) {
            toNetworkResponse(t)
        }
    )

    private fun toNetworkResponse(response: Response<S>): NetworkResponse<S, E> {
        if (!response.isSuccessful) {
            val body = try {
                response.errorBody()?.let { errorConverter.convert(it) }
            } catch (e: Exception) {
                null
            }
            return NetworkResponse.ServerError(body, response.code())
        }
        val body = response.body() ?: return NetworkResponse.UnknownError(
            IllegalStateException("Response ${response.code()} has no body")
        )
        return NetworkResponse.Success(body)
    }

    private fun toNetworkResponse(t: Throwable): NetworkResponse<S, E> =
        if (t is IOException) NetworkResponse.NetworkError(t) else NetworkResponse.UnknownError(t)

    override fun clone(): Call<NetworkResponse<S, E>> = NetworkResponseCall(delegate.clone(), errorConverter)

    override fun isExecuted(): Boolean = delegate.isExecuted

    override fun cancel() = delegate.cancel()

    override fun isCanceled(): Boolean = delegate.isCanceled

    override fun request(): Request = delegate.request()

    override fun timeout(): Timeout = delegate.timeout()
}
