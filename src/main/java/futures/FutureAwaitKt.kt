/*
 * Lets a coroutine suspend until a ListenableFuture completes. It returns the value or rethrows
 * the cause of the future's ExecutionException.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> ListenableFuture<T>.await(): T {
    try {
        // An already finished future is read at once without suspending.
        if (isDone) return getDone(this)
    } catch (e: ExecutionException) {
        throw unwrapCause(e)
    }
    return suspendCancellableCoroutine<T> { cont ->
        addListener(FutureObserver(this, cont), DirectExecutor)
        // Cancelling the coroutine cancels the future without interrupting it.
        cont.invokeOnCancellation { cancel(false) }
    }
}

internal fun unwrapCause(e: ExecutionException): Throwable {
    return e.cause!!
}
