/*
 * Retrofit service whose methods each take a full request URL through @Url and return the response
 * as a Flowable. postBaseRequest and getWorkbench add user and system ids as query parameters, and
 * the unread-count call sends only its URL.
 */
package app.workbench;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_me.api.bean.MineWorkbench;

import io.reactivex.Flowable;

import com.telrolia.module_workbench.api.bean.WorkbenchBadgeBean;

import retrofit2.http.POST;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WorkbenchApi {

    /**
     * Both ids go in the query string, not the request body.
     */
    @POST
    Flowable<BaseHttpBean> postBaseRequest(@Url String apiUrl,
                                      @Query("userId") String userId,
                                      @Query("sysId") String sysId);

    /**
     * Query names come from the annotations, so the parameter order differs from postBaseRequest's
     * without changing the request.
     */
    @GET
    Flowable<MineWorkbench> getWorkbench(@Url String url,
                                    @Query("sysId") String sysId,
                                    @Query("userId") String userId);

    /**
     * 各菜单的未读数
     */
    @GET
    Flowable<WorkbenchBadgeBean> getUnreadCountList(@Url String url);
}
