package app.api;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.api.bean.DepUserListResponse;
import com.telrolia.module_contacts.api.bean.GroupList;

import io.reactivex.Flowable;
import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 通讯录接口（完整地址由调用方拼好，见 /ecloud/api/v@/appcontacts/...）
 */
public interface ContactsApi {
    /**
     * 获取部门下的人员和子部门，depId 为空时为顶层部门
     */
    @GET
    Flowable<Contacts> getDepartment(@Url String url, @Query("depId") String depId, @Query("userId") String userId, @Query("sysId") String sysId);

    /**
     * 获取当前组织的部门通讯录（/ecloud/api/v@/appcontacts/department）
     */
    @GET
    Flowable<Contacts> getDepartmentContacts(@Url String url, @Query("defaultUrl") String defaultUrl, @Query("userId") String userId, @Query("sysId") String sysId);

    /**
     * 按名称搜索人员（分页，pageIndex 从 1 开始）
     */
    @GET
    Single<Contacts> searchContacts(@Url String url, @Query("defaultUrl") String defaultUrl, @Query("userId") String userId,
                                    @Query("searchType") String searchType, @Query("searchInput") String searchInput,
                                    @Query("sysId") String sysId, @Query("pageIndex") int pageIndex);

    /**
     * 获取所选部门下的全部人员，body 为 {"userId": .., "depIds": [..]}
     */
    @POST
    Flowable<DepUserListResponse> getDepUserList(@Url String url, @Body RequestBody body);

    /**
     * 获取当前用户的群组
     */
    @GET
    Flowable<GroupList> getGroups(@Url String url, @Query("userId") String userId, @Query("sysId") String sysId);

    /**
     * 新建群组，body 为 {"userId": .., "sysId": .., "groupName": .., "members": 选择结果}
     */
    @POST
    Flowable<BaseHttpBean> createGroup(@Url String url, @Body RequestBody body);

    /**
     * 更新群组成员，body 为 {"userId": .., "groupId": .., "members": 选择结果}
     */
    @POST
    Flowable<BaseHttpBean> updateGroupMembers(@Url String url, @Body RequestBody body);
}
