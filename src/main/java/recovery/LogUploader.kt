/*
 * Runs one upload at a time through the shared app.common LogUploader and reports the outcome on
 * the main thread. The busy flag is cleared before the callback runs.
 */
package recovery

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 维护页的日志上报：交给 app.common.LogUploader 上传日志目录，成功后清空已上传的日志
 */
object LogUploader {

    interface Callback {
        fun onResult(success: Boolean)
    }

    private val busy = AtomicBoolean(false)

    fun isBusy(): Boolean = busy.get()

    fun upload(context: Context, callback: Callback) {
        // A call made while an upload is running returns at once, and its callback is never
        // called.
        if (!busy.compareAndSet(false, true)) {
            return
        }
        val uploader = app.common.LogUploader.getInstance()
        uploader.upload()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The uploaded logs are reset only on success; on failure they are kept for the
                // next try.
                uploader.reset()
                busy.set(false)
                callback.onResult(true)
            }, {
                busy.set(false)
                callback.onResult(false)
            })
    }
}
