/*
 * Backs a person-picking screen in three parts. The people already picked live in the shared
 * ContactsCache list. The people of the cached departments are fetched with RxJava. Keyword
 * searches page through DepartmentSearchPagingSource in coroutines. loadInitialData always answers
 * the view through onUserListLoaded: with the loaded list, or with the last list (empty at first)
 * when no department is cached or the request fails. Each search cancels the one before it, and
 * onDestroy cancels the whole scope.
 */
package personchoice

import android.app.Activity
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.base.BasePresenter2
import app.contacts2.DepartmentSearchPagingSource
import app.contacts2.DepartmentUserRepository
import app.contacts3.ContactsCache
import com.telrolia.module_contacts.api.bean.Contacts
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * 人员选择搜索：已选人员在 ContactsCache 中（与选择界面共用），所选部门的人员作为结果人员，
 * 按名称分页搜索。
 */
open class PersonChoicePresenter : BasePresenter2<PersonChoiceView, DepartmentUserRepository>() {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later searches can still
     * launch. The Main dispatcher makes the collection and its view calls run on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var searchJob: Job? = null
    private var resultUsers: List<Contacts.DataBean.UserBean> = ArrayList()

    override fun createModel(): DepartmentUserRepository {
        return DepartmentUserRepository()
    }

    /**
     * 0：输入即搜索，其他：点击键盘搜索键时搜索；由打开界面的 "searchMode" 传入，默认 0
     */
    fun fetchSearchMode(): Int {
        // Only an Activity context has an intent. Any other context, a missing intent or a missing
        // extra all give 0.
        return (context as? Activity)?.intent?.getIntExtra("searchMode", 0) ?: 0
    }

    fun fetchSelectedUsers(): MutableList<Contacts.DataBean.UserBean> {
        return ContactsCache.getInstance().users
    }

    fun fetchResultUsers(): List<Contacts.DataBean.UserBean> {
        return resultUsers
    }

    /**
     * 取所选部门下的人员；没有所选部门时直接给出空列表
     */
    fun loadInitialData() {
        val departments = ContactsCache.getInstance().departments
        // With no cached departments, the view gets the current list without any request.
        if (departments.isEmpty()) {
            view?.onUserListLoaded(resultUsers)
            return
        }
        val depIds = JSONArray()
        departments.forEach { depIds.put(it.depId) }
        disposables.add(
            model.fetchDepartmentUsers(depIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null data field becomes an empty list, so resultUsers is never null.
                    resultUsers = it.data ?: ArrayList()
                    view?.onUserListLoaded(resultUsers)
                }, {
                    // On failure the view still gets resultUsers: the previous result, or the
                    // empty starting list.
                    it.printStackTrace()
                    view?.onUserListLoaded(resultUsers)
                })
        )
    }

    /**
     * 新的搜索取代尚未结束的上一次
     */
    fun search(keyword: String) {
        // Cancelling the previous job stops its collection, so pages for an older keyword stop
        // reaching the view.
        searchJob?.cancel()
        // collectLatest abandons handling of an older PagingData when a newer one arrives. With
        // pageSize 20, the Paging default initial load is 60 items (3 × pageSize), then 20 per
        // page.
        searchJob = scope.launch {
            Pager(PagingConfig(pageSize = 20)) { DepartmentSearchPagingSource(keyword, "user") }
                .flow
                .collectLatest { view?.showPagingData(it) }
        }
    }

    fun clearSearch() {
        // Cancelling before pushing empty data keeps a late page from the old search from
        // replacing the empty list.
        searchJob?.cancel()
        view?.showPagingData(PagingData.empty())
    }

    fun exit() {
        view?.closeView()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
