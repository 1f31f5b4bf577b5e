/*
 * Gson fills these fields from the stored JSON and writes them back. Every field is nullable and
 * stays null when the JSON lacks it.
 */
package app.melvatec

/**
 * 本地保存的视频账号：IM 应用 id、用户与签名、昵称头像，以及离线推送配置
 */
class CallInfo {
    var sdkAppId: Int? = null
    var userId: String? = null
    var imUserId: String? = null
    var userSig: String? = null
    var backupSig: String? = null
    var userName: String? = null
    var faceUrl: String? = null
    var xiaomiPushId: Int? = null
    var xiaomiPushAppId: String? = null
    var xiaomiPushAppKey: String? = null
    var huaWeiPushId: Int? = null
}
