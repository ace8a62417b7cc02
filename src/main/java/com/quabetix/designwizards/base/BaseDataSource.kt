package com.quabetix.designwizards.base

import com.quabetix.designwizards.data.sources.Result
import retrofit2.Response

/**
 * Turns a Retrofit call into a Result: SUCCESS with the body, or ERROR with a message on an error
 * status or an exception.
 */
abstract class BaseDataSource {

    protected suspend fun <T> getResult(call: suspend () -> Response<T>): Result<T> {
        return try {
            val response = call()
            if (response.isSuccessful)
                Result.success(response.body())
            else
                Result.error("${response.code()} ${response.message()}")
        } catch (e: Exception) {
            Result.error(e.message ?: e.toString())
        }
    }
}
