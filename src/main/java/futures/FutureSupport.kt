package futures

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Future

/** The value of a future that is already done; its failure comes as ExecutionException. */
@Throws(ExecutionException::class)
internal fun <T> getDone(future: Future<T>): T {
    check(future.isDone) { "future is not done" }
    var interrupted = false
    try {
        while (true) {
            try {
                return future.get()
            } catch (e: InterruptedException) {
                interrupted = true
            }
        }
    } finally {
        if (interrupted) Thread.currentThread().interrupt()
    }
}

/** Runs each listener on the thread that completes the future. */
internal object DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}
