/*
 * Logs the current user into the TUI/IM call SDK and keeps that session going. autoLogin either
 * logs in with credentials already cached in CallManager's CallInfo, or asks the backend for a
 * signature first; requestSignature saves the app id, sig, user id and vendor push settings into
 * CallInfo and then calls login. login reads those cached values, fetches the IM profile to sync
 * the nickname, and on success registers the kick/expiry listener, attaches the call engine
 * observer, registers push and delivers pending offline pushes. Login failures go either back to
 * requestSignature or to retryLogin, and retryLogin is capped at five attempts by the shared
 * loginRetryCount. logout clears CallManager and ends the SDK session.
 */
package app.solnolia

import app.common2.AccountConfig
import app.common2.ApiConfig
import app.common2.AppContext
import network.ApiClient
import app.schedule.MainScheduler
import io.reactivex.schedulers.Schedulers
import app.melvatec.CallInfo
import app.melvatec.CallManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener
import com.tencent.qcloud.tuikit.tuicallengine.TUICallEngine
import offlinepush.OfflinePushHandler
import pushregister.PushRegistrar
import state.TUICallState
import logger.LogFacade
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import org.json.JSONObject
import tallenix.ApiPaths
import tallenix.TalleNix
import android.text.TextUtils
import android.widget.Toast
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * 视频自动登录工具类
 */
object SolnoLiaManager {
    /**
     * Counts retryLogin attempts; it is reset to 0 by autoLogin with a cached account, after a
     * fresh signature is saved, and on login success.
     */
    private val loginRetryCount: AtomicInteger = AtomicInteger(0)

    /**
     * 登陆后callkitd的sig过期，或者在其他设备登陆，会调用这个回调
     */
    private val loginListener = object : TUILoginListener() {
        // Logs out through logout(), which clears CallManager, and then only shows a toast; unlike
        // onUserSigExpired, no new login is attempted.
        override fun onKickedOffline() {
            super.onKickedOffline()
            LogFacade.debugFormat("tuicallkit被踢下线了")
            logout()
            Toast.makeText(
                AppContext.getApplication(),
                "当前视频账号已在其他地方登录！",
                Toast.LENGTH_LONG
            ).show()
        }

        // After logging out, fetches a new sig with no caller callback; on success
        // requestSignature saves it and logs in again.
        override fun onUserSigExpired() {
            super.onUserSigExpired()
            LogFacade.debugFormat("tuicallkit登录状态已过期！")
            logout()
            requestSignature(null)
        }
    }

    /**
     * 用户登录成功后立马去获取自己的视频账号信息并调用IM sdk登录接口
     */
    fun autoLogin(applicationCheck: Boolean, loginCallback: LoginCallback?) {
        // There are three outcomes: already logged in does nothing; a cached userId logs in with
        // the saved sig; no cached userId requests a signature, unless applicationCheck is true.
        // In the first case and in the applicationCheck case, loginCallback is never called.
        if (!isLoggedIn()) {
            //只有当本地已保存视频账号时，才执行自动登录
            val userId = CallManager.getInstance().info.userId
            if (!userId.isNullOrEmpty()) {
                LogFacade.debugFormat("之前已经登陆过了，自动登录！")
                loginRetryCount.set(0)
                login(loginCallback)
            } else {
                if (!applicationCheck) {
                    LogFacade.debugFormat("用户第一次登录，请求接口数据并登录")
                    requestSignature(loginCallback)
                }
            }
        } else {
            LogFacade.debugFormat("用户已经登录")
        }
    }

    /**
     * IM sdk 登录失败后直接重新调用登录接口，5次后放弃
     */
    fun retryLogin() {
        // The count is read before logging in and incremented only when a login actually starts,
        // so with no app or no logged-in app account the attempt is not counted. Counts 0 through
        // 4 allow five retries; from then on, every call only shows the failure toast until
        // something resets the counter.
        val checkCount = loginRetryCount.get()
        if (checkCount < 5) {
            if (AppContext.getApplication() != null) {
                // This checks the app's own account provider, not the IM session; a null provider
                // counts as not logged in.
                val isLoginInternet = AppContext.getAccountProvider()?.isLogin() ?: false
                if (isLoginInternet) {
                    login(null)
                    loginRetryCount.incrementAndGet()
                }
            }
        } else {
            LogFacade.debugFormat("检查重登录次数超过5次了:$checkCount")
            Toast.makeText(
                AppContext.getApplication(),
                "视频账号多次尝试登录失败！",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * 请求后台获取底层视频sig值/离线推送私钥
     */
    private fun requestSignature(loginCallback: LoginCallback?) {
        val jsonObject = JSONObject()
        // A failure here is only printed, and the request is still sent with whatever fields were
        // added.
        try {
            jsonObject.put("sysId", AccountConfig.getOrgSysId())
            jsonObject.put("userId", AccountConfig.getUserId())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val body = RequestBody.create("application/json; charset=utf-8".toMediaType(), jsonObject.toString())
        // The request runs on the io scheduler and its results arrive on the main scheduler, which
        // the Toast calls need; onTerminateDetach drops the subscriber references once the stream
        // ends.
        ApiClient.getInstance().create(TalleNix::class.java)
            .getSignature(ApiConfig.baseUrl + ApiPaths.tlsSigPath, body)
            .subscribeOn(Schedulers.io())
            .onTerminateDetach()
            .observeOn(MainScheduler.main())
            .subscribe(
                //登录腾讯IM的地方
                {
                    val data = it.data
                    if (data != null) {
                        val androidPushConfig = data.androidPushConfig
                        // androidPushConfig is itself a JSON string; a null or unparseable value
                        // leaves all four push values null, so saveLoginInfo keeps whatever
                        // CallInfo already had.
                        val pushObj = try {
                            JSONObject(androidPushConfig)
                        } catch (e: Exception) {
                            null
                        }
                        val xiaomiPushId: Int?
                        val xiaomiPushAppId: String?
                        val xiaomiPushAppKey: String?
                        val huaWeiPushId: Int?
                        if (pushObj != null) {
                            // optInt and optString return 0 and an empty string for absent keys,
                            // so a parsed object without a key still overwrites the stored value
                            // with 0 or "".
                            xiaomiPushId = pushObj.optInt("xiaomiPushId")
                            xiaomiPushAppId = pushObj.optString("xiaomiPushAppId")
                            xiaomiPushAppKey = pushObj.optString("xiaomiPushAppKey")
                            huaWeiPushId = pushObj.optInt("huaWeiPushId")
                        } else {
                            xiaomiPushId = null
                            xiaomiPushAppId = null
                            xiaomiPushAppKey = null
                            huaWeiPushId = null
                        }
                        val imAppId = data.sdkAppId
                        val sig = data.sigStr
                        // The user id comes from the app account, not the response; it is saved
                        // both as imUserId and as userId.
                        val userId = AccountConfig.getUserId()
                        // If data is null, or the app id, sig or user id is missing, nothing is
                        // saved, no login happens and loginCallback is never called.
                        if (imAppId != null && !TextUtils.isEmpty(sig) && !TextUtils.isEmpty(userId)) {
                            //保存本地共调用IM
                            saveLoginInfo(
                                imAppId,
                                userId,
                                AccountConfig.getRealName(),
                                sig,
                                xiaomiPushId,
                                xiaomiPushAppId,
                                xiaomiPushAppKey,
                                huaWeiPushId
                            )
                            loginRetryCount.set(0)
                            login(loginCallback)
                        }
                    }
                },
                {
                    // A network failure reports false and shows a toast, but does not start
                    // retryLogin.
                    it.printStackTrace()
                    LogFacade.infoTagged("TAG", "获取登录sig失败:$it")
                    loginCallback?.onResult(false)
                    Toast.makeText(
                        AppContext.getApplication(),
                        "当前视频账号获取失败!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            )
    }

    fun isLoggedIn(): Boolean {
        return TUILogin.isUserLogined()
    }

    private fun login(loginCallback: LoginCallback?) {
        // The profile lookup is fired before the credentials are checked and without waiting for
        // it, so it runs even when login stops below; with a null imUserId the list is empty.
        val callInfo = CallManager.getInstance().info
        //上报用户名和头像，必须工程当前用户名为空时上报，保证当前用户名头像只报一次
        val list = ArrayList<String>()
        callInfo.imUserId?.let { list.add(it) }
        V2TIMManager.getInstance().getUsersInfo(
            list,
            UserInfoCallback(callInfo)
        )
        val imAppId = callInfo.sdkAppId
        val sig = callInfo.userSig
        val userId = callInfo.userId
        // Missing cached credentials stop here with a toast, and loginCallback is not called.
        if (imAppId == null || sig.isNullOrEmpty() || userId.isNullOrEmpty()) {
            LogFacade.debugFormat("当前登录信息存在空值,不能登录")
            Toast.makeText(
                AppContext.getApplication(),
                "视频账号信息错误！",
                Toast.LENGTH_LONG
            ).show()
            return
        }
        TUILogin.login(
            AppContext.getApplication(),
            imAppId,
            userId,
            sig,
            object : TUICallback() {
                // Reports false first, then removes the kick/expiry listener. Then either fetches
                // a new sig for the two codes below or calls retryLogin; only the retry path
                // counts toward the five-attempt limit.
                override fun onError(errorCode: Int, errorMessage: String) {
                    LogFacade.debugFormat("登陆失败！")
                    loginCallback?.onResult(false)
                    //失败后直接移除登录监听
                    TUILogin.removeLoginListener(loginListener)
                    if (errorCode == 6206 || errorCode == 70001) {
                        //说明IM sig过期了，重新请求后台sig
                        LogFacade.debugFormat("视频账号token过期，重新请求sig")
                        requestSignature(null)
                    } else {
                        retryLogin()
                    }
                }

                override fun onSuccess() {
                    LogFacade.debugFormat("登录成功！")
                    // The listener is added only after a successful login and removed on login
                    // failure and after a successful logout, so kick and expiry events are heard
                    // only while logged in.
                    TUILogin.addLoginListener(loginListener)
                    // 通话界面跟随引擎的来电与通话事件；厂商推送 token 交给 IM；点击来电推送时保留的来电此时打开
                    TUICallEngine.createInstance(AppContext.getApplication()).addObserver(TUICallState.instance)
                    // callInfo is the instance read when login started, so this uses the push id
                    // cached at that moment.
                    PushRegistrar.register(callInfo.huaWeiPushId)
                    OfflinePushHandler.getInstance().deliverPending()
                    loginRetryCount.set(0)
                    loginCallback?.onResult(true)
                    Toast.makeText(
                        AppContext.getApplication(),
                        "视频账号登录成功！",
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }

    /**
     * The cached account is cleared right away, before the SDK logout finishes, so it is gone even
     * if the SDK logout fails; the listener is removed only on success.
     */
    fun logout() {
        val manager = CallManager.getInstance()
        manager.clear()
        TUILogin.logout(object : TUICallback() {
            override fun onError(errorCode: Int, errorMessage: String) {
                LogFacade.debugFormat("退出登录失败！")
            }

            override fun onSuccess() {
                LogFacade.debugFormat("退出登录成功！")
                TUILogin.removeLoginListener(loginListener)
            }
        })
    }

    //本地缓存用户信息
    private fun saveLoginInfo(
        imSdkAppId: Int, userId: String, userName: String, sig: String,
        xiaomiPushId: Int?,
        xiaomiPushAppId: String?,
        xiaomiPushAppKey: String?,
        huaWeiPushId: Int?
    ) {
        // Writes into CallManager's current info object and then saves it. The sig goes into both
        // userSig and backupSig, and the user id into both imUserId and userId; null push
        // arguments leave the existing values unchanged.
        val manager = CallManager.getInstance()
        val info = manager.info
        info.sdkAppId = imSdkAppId
        info.userSig = sig
        info.imUserId = userId
        info.userId = userId
        info.backupSig = sig
        info.userName = userName
        xiaomiPushId?.apply {
            info.xiaomiPushId = this
        }
        xiaomiPushAppId?.apply {
            info.xiaomiPushAppId = this
        }
        xiaomiPushAppKey?.apply {
            info.xiaomiPushAppKey = this
        }
        huaWeiPushId?.apply {
            info.huaWeiPushId = this
        }
        manager.save(info)
    }

    /**
     * Receives true only after a successful SDK login, and false after an SDK login error or a
     * failed signature request; several paths return without calling it.
     */
    interface LoginCallback {
        fun onResult(success: Boolean)
    }

    /**
     * Only the first returned profile is used. An empty IM nickname is replaced by the cached
     * userName; otherwise the IM nickname and face URL overwrite the cached values and are saved.
     */
    class UserInfoCallback(private val callInfo: CallInfo) :
        V2TIMValueCallback<List<V2TIMUserFullInfo>> {

        override fun onSuccess(userFullInfoList: List<V2TIMUserFullInfo>?) {
            if (userFullInfoList == null || userFullInfoList.isEmpty()) {
                LogFacade.debugFormat("不存在该用户！")
                return
            }
            val info = userFullInfoList[0]
            val nickname = info?.nickName
            val faceUrl = info?.faceUrl
            // Only the nickname is sent to the SDK here; no face URL is set and the local cache is
            // not updated.
            if (TextUtils.isEmpty(nickname)) {
                val fullInfo = V2TIMUserFullInfo()
                fullInfo.setNickname(callInfo.userName)
                V2TIMManager.getInstance().setSelfInfo(fullInfo, object : V2TIMCallback {
                    override fun onSuccess() {
                        LogFacade.debugFormat("用户名头像配置设置成功！")
                    }

                    override fun onError(code: Int, desc: String) {
                        LogFacade.debugFormat("用户名头像配置设置失败！")
                    }
                })
            } else {
                //本地缓存用户信息
                callInfo.faceUrl = faceUrl
                callInfo.userName = nickname
                CallManager.getInstance().save(callInfo)
            }
        }

        /**
         * A failure is only logged; the login in progress does not depend on this lookup.
         */
        override fun onError(errorCode: Int, errorMsg: String) {
            LogFacade.debugFormat("获取用户头像失败！")
        }

    }
}
