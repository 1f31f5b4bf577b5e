package upload

import longwenupload.InspectUploadHolder
import java.util.concurrent.atomic.AtomicInteger

/** The patrol's uploads: while one runs, the heartbeat starts no other. */
abstract class InspectUploadUtil {
    private val running = AtomicInteger()

    fun isUploading(): Boolean = running.get() > 0

    /** Runs [upload], counted as under way until it returns. */
    suspend fun <T> uploading(upload: suspend () -> T): T {
        running.incrementAndGet()
        try {
            return upload()
        } finally {
            running.decrementAndGet()
        }
    }

    companion object {
        val instance: InspectUploadUtil get() = InspectUploadHolder.instance
    }
}
