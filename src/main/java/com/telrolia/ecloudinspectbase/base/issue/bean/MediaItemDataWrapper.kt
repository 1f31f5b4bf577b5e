package com.telrolia.ecloudinspectbase.base.issue.bean

/**
 * One photo or video of a form's media row.
 * @param type 0 for a photo, 1 for a video
 * @param path the local file
 * @param url the address on the server once uploaded
 */
data class MediaItemDataWrapper(val type: Int, val path: String, val url: String?)
