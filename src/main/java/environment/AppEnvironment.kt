package environment

import android.app.Application
import android.content.Context
import app.common2.AppContext

/**
 * 应用运行环境：保存应用上下文，并回答当前是否已登录
 */
object AppEnvironment {

    @Volatile
    private var context: Context? = null

    fun init(application: Application) {
        context = application.applicationContext
    }

    /**
     * 退出登录后重新绑定应用上下文
     */
    fun reset(application: Application) {
        context = application.applicationContext
    }

    /**
     * init must have run first.
     */
    fun getContext(): Context {
        return context ?: throw IllegalStateException("please call AppEnvironment.init first")
    }

    /**
     * Asks the account provider each time, so a logout is seen at once. No provider means not
     * logged in.
     */
    fun isLoggedIn(): Boolean {
        return AppContext.getAccountProvider()?.isLogin() == true
    }
}
