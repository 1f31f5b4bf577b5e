package com.telrolia.patrolcore.data.api.response

/**
 * 上传附件 data
 */
data class UploadAttachmentResponseData(
    val attaId: String,
    val fileLength: Int,
    val fileMark: Any?,
    val filePath: String,
    val fileTitle: String,
    val fileType: String,
    /**
     * guid
     */
    val guid: Any?,
    val md5: Any?,
    val previewPath: Any?,
    val remark: Any?,
    val sortId: Any?
)
