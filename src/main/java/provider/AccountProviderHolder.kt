/*
 * Each read of accountProvider runs a new DRouter lookup by alias, and the result is not cached.
 */
package provider

import com.didi.drouter.api.DRouter
import com.telrolia.ecloudbase.iprovider.IAccountProvider

/**
 * 账号服务：由主程序通过DRouter提供的IAccountProvider，没有时为null
 */
object AccountProviderHolder {
    val accountProvider: IAccountProvider?
        get() = DRouter.build(IAccountProvider::class.java).setAlias("/login/accountservice").getService()
}
