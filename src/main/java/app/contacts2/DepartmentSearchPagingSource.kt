package app.contacts2

import O0.M_2
import O0.N_2

import P0.c_2

import app.api.ContactsApi
import app.network.ApiClient

import app.common2.AppContext
import app.org.OrgHelper

import app.search.SearchResultTransformer

import com.telrolia.module_contacts.api.bean.Contacts

import io.reactivex.B_2
import io.reactivex.F_2

class DepartmentSearchPagingSource(
    private val searchInput: String,
    private val searchType: String
) :
    c_2<Int, Map<String, Any>>() {

    private val resultTransformer = SearchResultTransformer()
    /**
     * Always returns null, whatever the state.
     */
    override fun c(state: N_2<Int, Map<String, Any>>): Int? {
        return null
    }

    override fun h(loadParams: M_2.a_2<Int>): B_2<M_2.b_2<Int, Map<String, Any>>> {
        // A missing key means the first page, and pages are numbered from 1.
        val pageIndex = loadParams.a() ?: 1
        val versionCode: String = "" + AppContext.accountProvider.epAppVersion
        // The @ is replaced by the app version, e.g. version 3 gives
        // /ecloud/api/v3/appcontacts/department.
        val url = OrgHelper.apiUrl + "/ecloud/api/v@/appcontacts/department".replace("@", versionCode)
        // This catch only covers exceptions thrown while the call is built. Failures passed to
        // EmptyContactsFallback become an empty Contacts instead.
        return try {
            ApiClient.getInstance()
                .getApiService(ContactsApi::class.java)
                .searchContacts(
                    url,
                    OrgHelper.getDefaultUrl(),
                    OrgHelper.getUserId(),
                    searchType,
                    searchInput,
                    OrgHelper.getSysId(),
                    pageIndex
                )
                .t(va.a_2.b())
                .n { EmptyContactsFallback.invoke(it) } //出错时返回空的Contacts
                .m(X9.a_2.a())
                .l(SearchPageMapper(pageIndex, this)) //处理分页显示数据
        } catch (e: Exception) {
            e.printStackTrace()
            B_2.k(
                M_2.b_2.a_2(
                    Throwable("通讯录搜索出现错误！")
                )
            )
        }
    }

    /**
     * Any error becomes an empty Contacts, so the error detail is dropped.
     */
    object EmptyContactsFallback : kotlin.jvm.functions.Function1<Throwable, F_2<out Contacts>> {
        override fun invoke(it: Throwable): F_2<out Contacts> {
            return B_2.k(Contacts())
        }
    }

    class SearchPageMapper(
        private val pageIndex: Int,
        private val source: DepartmentSearchPagingSource
    ) :
        kotlin.jvm.functions.Function1<Contacts, M_2.b_2<Int, Map<String, Any>>> {
        override fun invoke(contacts: Contacts): M_2.b_2<Int, Map<String, Any>> {
            // There is no previous page on page 1 or below.
            val prevKey: Int? = if (pageIndex <= 1) null else pageIndex - 1
            var nextKey: Int? = null
            if (contacts.paging != null) {
                // A next page is offered only when paging exists, totalPage is non-zero and the
                // page is not the last. For example, page 2 of 5 gives nextKey 3, and page 5 of 5
                // gives none.
                if (contacts.paging.pageIndex != contacts.paging.totalPage && contacts.paging.totalPage != 0) {
                    nextKey = pageIndex + 1
                }
            }
            // An empty or null users list yields an error result rather than an empty page, even
            // when departments are present.
            return if (contacts.data != null) {
                if (contacts.data.users != null && contacts.data.users.isNotEmpty()) {
                    M_2.b_2.b_3(
                        source.resultTransformer.convert(
                            source.searchType, contacts.data.users,
                            contacts.data.departments
                        ), prevKey, nextKey
                    )
                } else {
                    M_2.b_2.a_2(Throwable("人员选择搜索结果为空！"))
                }
            } else {
                M_2.b_2.a_2(Throwable("人员选择搜索接口请求失败！"))
            }
        }
    }
}
