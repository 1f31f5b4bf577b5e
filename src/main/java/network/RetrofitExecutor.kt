package network

import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Runs one Retrofit call and hands the result to the callbacks that [callbacks] sets: onSuccess
 * with the body, or onFailure with the error, the HTTP status (-1 without one) and a message.
 */
object RetrofitExecutor {

    class Callbacks<T> {
        internal var onSuccess: ((T) -> Unit)? = null
        internal var onFailure: ((Throwable?, Int, String?) -> Unit)? = null

        fun setOnSuccess(block: (T) -> Unit) {
            onSuccess = block
        }

        fun setOnFailure(block: (Throwable?, Int, String?) -> Unit) {
            onFailure = block
        }
    }

    suspend fun <T> execute(callProvider: suspend () -> T, callbacks: Callbacks<T>.() -> Unit) {
        val handlers = Callbacks<T>().apply(callbacks)
        val result = try {
            callProvider()
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            handlers.onFailure?.invoke(e, e.code(), e.message())
            return
        } catch (e: Exception) {
            handlers.onFailure?.invoke(e, -1, e.message)
            return
        }
        handlers.onSuccess?.invoke(result)
    }
}
