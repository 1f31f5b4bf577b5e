/*
 * The screen that PersonChoicePresenter fills: the selected departments' people, paged search
 * results, and the close request.
 */
package personchoice

import androidx.paging.PagingData
import app.baseview.BaseView2
import com.telrolia.module_contacts.api.bean.Contacts

interface PersonChoiceView : BaseView2 {
    /**
     * 所选部门的人员已取到（没有所选部门时为空列表）
     */
    fun onUserListLoaded(userList: List<Contacts.DataBean.UserBean>)

    fun showPagingData(datasBeanPagingData: PagingData<Map<String, Any>>)

    fun closeView()
}
