/*
 * Flattens a contact search into rows for one list: users first as type 2, then, unless searchType
 * is "user", departments as type 4.
 */
package app.search

import com.telrolia.module_contacts.api.bean.Contacts

/**
 * 搜索结果转列表行：每行为 {"type": .., "data": ..}，2 为人员，4 为部门（与通讯录列表相同）。
 * searchType 为 "user" 时只列人员，其他取值人员在前、部门在后。
 */
class SearchResultTransformer {

    fun convert(
        searchType: String,
        users: List<Contacts.DataBean.UserBean>?,
        departments: List<Contacts.DataBean.DepartmentBean>?
    ): List<Map<String, Any>> {
        val rows = ArrayList<Map<String, Any>>()
        // A null users or departments list adds no rows, so two nulls give an empty list, never
        // null.
        users?.forEach { rows.add(mapOf("type" to 2, "data" to it)) }
        if (searchType != "user") {
            departments?.forEach { rows.add(mapOf("type" to 4, "data" to it)) }
        }
        return rows
    }
}
