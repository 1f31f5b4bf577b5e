/*
 * Loads paged department search results for the Paging library through RxJava. Each load calls the
 * contacts search endpoint with the query, search type and page number. Request errors are swapped
 * for an empty Contacts by EmptyContactsFallback, so they reach SearchPageMapper as data, not as
 * an Rx error. SearchPageMapper derives the previous and next keys from the page number and the
 * server's paging block. It converts users and departments through this source's
 * SearchResultTransformer.
 */
package app.contacts2

import androidx.paging.PagingSource
import androidx.paging.PagingState

import androidx.paging.rxjava2.RxPagingSource

import app.api.ContactsApi
import network.ApiClient

import app.common2.AppContext
import app.org.OrgHelper

import app.search.SearchResultTransformer

import com.telrolia.module_contacts.api.bean.Contacts

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DepartmentSearchPagingSource(
    private val searchInput: String,
    private val searchType: String
) :
    RxPagingSource<Int, Map<String, Any>>() {

    private val resultTransformer = SearchResultTransformer()
    /**
     * With no refresh key, loadSingle falls back to page 1, so a refresh always restarts from the
     * first page.
     */
    override fun getRefreshKey(state: PagingState<Int, Map<String, Any>>): Int? {
        return null
    }

    override fun loadSingle(loadParams: PagingSource.LoadParams<Int>): Single<PagingSource.LoadResult<Int, Map<String, Any>>> {
        // Pages are one-based, and the initial load with no key asks for page 1.
        val pageIndex = loadParams.key ?: 1
        val versionCode: String = "" + AppContext.accountProvider.epAppVersion
        // The '@' placeholder takes the app version, e.g. version 3 gives
        // /ecloud/api/v3/appcontacts/department.
        val url = OrgHelper.getApiUrl() + "/ecloud/api/v@/appcontacts/department".replace("@", versionCode)
        return try {
            ApiClient.getInstance()
                .create(ContactsApi::class.java)
                .searchContacts(
                    url,
                    OrgHelper.getDefaultUrl(),
                    OrgHelper.getUserId(),
                    searchType,
                    searchInput,
                    OrgHelper.getSysId(),
                    pageIndex
                )
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext { t: Throwable -> EmptyContactsFallback.invoke(t) } //出错时返回空的Contacts
                .observeOn(AndroidSchedulers.mainThread())
                .map(SearchPageMapper(pageIndex, this)::invoke) //处理分页显示数据
        } catch (e: Exception) {
            // This catch only sees exceptions thrown while building the call. Failures inside the
            // Single are handled by the fallback instead.
            e.printStackTrace()
            Single.just(
                PagingSource.LoadResult.Error(
                    Throwable("通讯录搜索出现错误！")
                )
            )
        }
    }

    /**
     * Replaces any request failure with an empty Contacts, so the mapper decides how to report it.
     */
    object EmptyContactsFallback : kotlin.jvm.functions.Function1<Throwable, SingleSource<out Contacts>> {
        override fun invoke(it: Throwable): SingleSource<out Contacts> {
            return Single.just(Contacts())
        }
    }

    /**
     * Holds the requested page number and the owning source, so it can reach its transformer and
     * search type.
     */
    class SearchPageMapper(
        private val pageIndex: Int,
        private val source: DepartmentSearchPagingSource
    ) :
        kotlin.jvm.functions.Function1<Contacts, PagingSource.LoadResult<Int, Map<String, Any>>> {
        override fun invoke(contacts: Contacts): PagingSource.LoadResult<Int, Map<String, Any>> {
            // Page 1 has no previous key, and page 3 gets 2.
            val prevKey: Int? = if (pageIndex <= 1) null else pageIndex - 1
            var nextKey: Int? = null
            if (contacts.paging != null) {
                // A next page exists while the returned index differs from the total, e.g. page 2
                // of 5 yields key 3. A total of 0 or a missing paging block ends paging.
                if (contacts.paging.pageIndex != contacts.paging.totalPage && contacts.paging.totalPage != 0) {
                    nextKey = pageIndex + 1
                }
            }
            return if (contacts.data != null) {
                // A missing or empty user list is reported as an Error rather than an empty Page.
                if (contacts.data.users != null && contacts.data.users.isNotEmpty()) {
                    PagingSource.LoadResult.Page(
                        source.resultTransformer.convert(
                            source.searchType, contacts.data.users,
                            contacts.data.departments
                        ), prevKey, nextKey
                    )
                } else {
                    PagingSource.LoadResult.Error(Throwable("人员选择搜索结果为空！"))
                }
            } else {
                PagingSource.LoadResult.Error(Throwable("人员选择搜索接口请求失败！"))
            }
        }
    }
}
