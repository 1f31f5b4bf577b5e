/*
 * Supplies the issue screen's settings. Two remote lookups, reporter actors and issue types, are
 * built on the configured base URL and returned as Flowables. Three media settings are read from
 * the local config object; they default to 0, 0 and false when a key is absent.
 */
package app.tornezo.issue;

import com.telrolia.module_tornezo.api.bean.IssueActorBean;
import com.telrolia.module_tornezo.api.bean.IssueTypeBean;

import app.basemodel.BaseModel2;
import app.river.track.TorneZoConfig;
import app.tornezo.InspectApiManager;

import io.reactivex.Flowable;

public class IssueConfigRepository extends BaseModel2 {

    public Flowable<IssueActorBean> fetchActors(){
        //获取上报人的服务接口
        String actor_url = TorneZoConfig.getBaseUrl() + "/api/v1/river/user/actor?&tag_id=n";
        // The logged-in phone is sent along with the actor URL.
        return InspectApiManager.getInstance().getApi().getIssueActors(actor_url,TorneZoConfig.getLoginPhone());
    }

    public Flowable<IssueTypeBean> fetchIssueTypes(){
        String type_url = TorneZoConfig.getBaseUrl() + "/api/v1/river/page?mappingId=ComData.s_sys_enum_type&sign=3518";
        return InspectApiManager.getInstance().getApi().getIssueTypes(type_url);
    }

    public int getMediaTypeEnum(){

        // optInt falls back to 0 when the key is missing or its value is not numeric, and 0
        // selects the default record mode in the presenter.
        return TorneZoConfig.getConfig().optInt("media_type_enum",0);
    }

    public int getMediaNeedEnum(){

        // 0 means no media requirement, because validateForm only checks the codes 1 to 4.
        return TorneZoConfig.getConfig().optInt("media_need_enum",0);
    }

    public boolean isShowAlbum(){

        return TorneZoConfig.getConfig().optBoolean("show_album",false);
    }
}
