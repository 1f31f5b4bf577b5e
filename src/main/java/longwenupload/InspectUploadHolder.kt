package longwenupload

import upload.InspectUploadUtil

/** The clock-in patrol's uploads. */
object InspectUploadHolder : InspectUploadUtil() {
    val instance: InspectUploadHolder get() = this
}
