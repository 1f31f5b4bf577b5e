package app.workbench;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_me.api.bean.MineWorkbench;

import io.reactivex.h_2;

import app.httpapi.ActionRequest;
import app.httpapi.FetchRequest;
import app.httpapi.QueryParam;
import app.httpapi.EndpointUrl;

/**
 * The two methods take sysId and userId in opposite orders. Positional callers must match each
 * signature.
 */
public interface WorkbenchApi {

    @ActionRequest
    h_2<BaseHttpBean> postBaseRequest(@EndpointUrl String apiUrl,
                                      @QueryParam("userId") String userId,
                                      @QueryParam("sysId") String sysId);

    @FetchRequest
    h_2<MineWorkbench> getWorkbench(@EndpointUrl String url,
                                    @QueryParam("sysId") String sysId,
                                    @QueryParam("userId") String userId);
}
