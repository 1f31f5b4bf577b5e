package app.ui.util

import app.common2.ImageUtils2
import com.telrolia.ecloudinspectbase.base.issue.bean.MediaItemDataWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Prepares a picked photo or video for a report: a photo is re-encoded smaller in place. */
object MediaItemProcessor {
    suspend fun process(item: MediaItemDataWrapper): MediaItemDataWrapper = withContext(Dispatchers.IO) {
        if (item.type == 0) ImageUtils2.compress(item.path)
        item
    }
}
