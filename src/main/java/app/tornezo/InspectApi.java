package app.tornezo;

import Qa.MultipartBody;
import Qa.RequestBody;

import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_tornezo.api.bean.FileUploadBean;
import com.telrolia.module_tornezo.api.bean.InspectBean;
import com.telrolia.module_tornezo.api.bean.InspectRule;
import com.telrolia.module_tornezo.api.bean.IssueActorBean;
import com.telrolia.module_tornezo.api.bean.IssueTypeBean;
import com.telrolia.module_tornezo.api.bean.ReachBean;
import com.telrolia.module_tornezo.api.bean.ReachTrajectoryBean;
import com.telrolia.module_tornezo.api.bean.StartInspectWarningBean;

import io.reactivex.Flowable;

import zb.f_2;
import zb.k_2;
import zb.l_2;
import zb.o_2;
import zb.q_2;
import zb.t_2;
import zb.y_2;

public interface InspectApi {

    @f_2
    wb.b_2<InspectRule> getInspectRule(@y_2 String url);

    @f_2
    Flowable<ReachBean> getReachByLocation(@y_2 String url, @t_2("lon") String lon, @t_2("lat") String lat, @t_2("mobile") String mobile);

    @f_2
    Flowable<ReachTrajectoryBean> getReachTrajectory(@y_2 String url, @t_2("IDNO") String idNo);

    @k_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2
    Flowable<InspectBean> createInspect(@y_2 String url, @zb.a_2 RequestBody body);

    @zb.b_2
    wb.b_2<BaseHttpBean> deleteInspect(@y_2 String url, @t_2("inspect_id") String inspectId, @t_2("username") String userId);

    @zb.b_2
    Flowable<BaseHttpBean> deleteInspectAsync(@y_2 String url, @t_2("inspect_id") String inspectId, @t_2("username") String userName);

    @k_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2
    Flowable<BaseHttpBean> submitReport(@y_2 String url, @zb.a_2 RequestBody body);

    @o_2
    @l_2
    wb.b_2<FileUploadBean> uploadFile(@y_2 String url, @q_2 MultipartBody.Part file);


    @f_2
    Flowable<IssueTypeBean> getIssueTypes(@y_2 String url);

    @f_2
    Flowable<IssueActorBean> getIssueActors(@y_2 String url, @t_2("mobile") String mobile);

    @k_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2
    Flowable<BaseHttpBean> submitIssue(@y_2 String url, @zb.a_2 RequestBody body);

    @f_2
    Flowable<StartInspectWarningBean> getStartInspectWarning(@y_2 String url, @t_2("userId") String userId);

}
