package tallenix;

import okhttp3.RequestBody;

import com.telrolia.module_qvideo.api.bean.Contacts;
import com.telrolia.module_qvideo.api.bean.Person;
import com.telrolia.module_qvideo.api.bean.Signature;
import com.telrolia.module_qvideo.api.bean.UserList;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 视频会议
 */
public interface TalleNix {
    /**
     * 获取部门人员
     */
    @GET
    Flowable<UserList> getUserList(@Url String url, @Query("depId") String depId, @Query("userId") String userId);

    /**
     * 获取组织人员
     */
    @GET
    Flowable<Person> getPerson(@Url String url, @Query("tarUserId") String tarUserId, @Query("userId") String userId, @Query("sysId") String sysId);

    /**
     * 获取人员资料（按人员 id）
     */
    @GET
    Flowable<Person> getDepartmentUser(@Url String url, @Query("tarUserId") String tarUserId, @Query("userId") String userId, @Query("sysId") String sysId);

    /**
     * 获取通讯录
     */
    @GET
    Flowable<Contacts> getContacts(@Url String url, @Query("depId") String depId, @Query("userId") String userId, @Query("sysId") String sysId);

    /**
     * 获取签名
     */
    @POST
    Flowable<Signature> getSignature(@Url String url, @Body RequestBody userSign);
}
