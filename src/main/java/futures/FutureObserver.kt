/*
 * Listener that await registers on the future. On completion it resumes the suspended coroutine
 * with the value, with the unwrapped failure, or with cancellation.
 */
package futures

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class FutureObserver<T>(
    private val future: ListenableFuture<T>,
    private val continuation: CancellableContinuation<T>
) : Runnable {
    override fun run() {
        // A cancelled future cancels the continuation instead of reading a value, so the awaiting
        // coroutine gets a CancellationException.
        if (future.isCancelled)
            continuation.cancel()
        else
            try {
                continuation.resume(getDone(future))
            } catch (e: ExecutionException) {
                continuation.resumeWithException(unwrapCause(e))
            }
    }
}
