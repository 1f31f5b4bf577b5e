/*
 * Contract for a router-discoverable provider that loads contacts.
 */
package com.telrolia.ecloudbase.iprovider

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 通讯录
 */
interface IContactProvider : IProvider {
    fun loadContacts()
}
