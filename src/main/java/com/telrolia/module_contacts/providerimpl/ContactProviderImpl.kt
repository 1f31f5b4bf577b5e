/*
 * Registers a router-discoverable contact provider that requests department users for the current
 * session's organization and passes each outcome to a handler. The URL joins the session base URL
 * with a path that carries the app version. A successful result goes to onPersonLoaded and an
 * error goes to onLoadError.
 */
package com.telrolia.module_contacts.providerimpl

import android.content.Context
import appinfo.AppUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.telrolia.ecloudbase.iprovider.IContactProvider
import com.telrolia.module_contacts.api.bean.Person
import contactapi.ContactService
import http.HttpClient
import session.SessionHelper

@Route(path = "/contacts/contactservice")
class ContactProviderImpl : IContactProvider {
    var appContext: Context? = null
    override fun loadContacts() {
        val curVersion = AppUtils.instance().epAppVersion.toString()
        // Only the @ in the path literal is replaced, not the base URL; version 3 gives
        // /ecloud/api/v3/appcontacts/department/user.
        val url = SessionHelper.baseUrl() + "/ecloud/api/v@/appcontacts/department/user".replace("@", curVersion)
        // Fetch department users in the background and deliver the result on the main thread
        HttpClient.instance().create(ContactService::class.java)
            .getDepartmentUsers(url, SessionHelper.orgId(), SessionHelper.orgId(), SessionHelper.token())
            .Q()
            .c0(uh.a_2.b())
            .G(wg.a_2.a())
            .X({
                onPersonLoaded(it)
            }, {
                onLoadError(it)
            })
    }

    fun onPersonLoaded(person: Person) {

    }

    fun onLoadError(e: Throwable) {
        e.printStackTrace()
    }

    override fun init(context: Context) {
        this.appContext = context
    }
}
