package com.telrolia.ecloudinspectbase.bean.type

/** Which patrol an upload is for: CURRENT, the one the screen runs. */
enum class UploadOrTemporaryType {
    CURRENT
}
