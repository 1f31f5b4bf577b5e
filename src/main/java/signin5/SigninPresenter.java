/*
 * Drives the sign-in screen by keeping one shared CacheSegment in step with the SigninView.
 * loadAndShowRecord loads an inspection record on an IO thread and fills the segment through
 * populateRecord, then showRecord renders time, place, reach, note hint, status tags and earlier
 * choices on the main thread. The map position event, reverse geocoding, showReach and
 * parseRiverJson overwrite parts of the segment as the user edits. submitNew stamps ids, type and
 * times, then stores tags, files, relations, audios and the record on an IO thread before calling
 * finishSubmit. loadSigninState takes a snapshot into lastState, and isChanged compares against
 * that snapshot.
 */
package signin5;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import app.base.BasePresenter2;
import app.config.AppConfig;
import event.EventMessage;
import app.db.dao.IssueFileHelper;
import app.db.dao.SignInHelper;
import app.db.entity.Attachment2;
import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;
import app.db.entity.ReachBase;
import app.time.ServerClock;
import app.util.DateUtils;
import app.util.PoiAddressFormatter;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到界面的Presenter类，主要完成两个功能：
 * 1、获取数据，并转发给SigninView接口进行数据显示；
 * 2、接收界面传递的数据，然后调用Model将数据存储到数据库；
 */
public class SigninPresenter extends BasePresenter2<SigninView, UploadModel>
        implements GeocodeSearch.OnGeocodeSearchListener
{
    /**
     * 签到界面相关的所有数据都存储在该实例中
     */
    public CacheSegment segment = new CacheSegment();
    /**
     * Tag tree read by getSelectedTags ("tagGroups" → "tagList" → isSelected/tagName).
     * loadSigninState replaces it, and its text goes into segment.status on submit and into both
     * change snapshots.
     */
    public JSONObject tagData = new JSONObject();
    /**
     * Snapshot text written by loadSigninState. Until then it stays empty, so isChanged reports a
     * change, because its comparison string always contains at least the tag JSON.
     */
    public String lastState= "";

    /*************************************************************************************************
     *                                数据校验部分：
     *************************************************************************************************/
    public boolean validateInput(boolean hidestatus, List<String> files,List<AudioRecord> audios,String note)
    {
        // Recomputed from tagData on every call so the checks see the current selection, stored as
        // JSON array text such as ["A","B"].
        segment.selectedStatus = getSelectedTags(tagData);
        try{
            // With the status hidden, the problem-type and note rules are skipped; the image and
            // audio rules still apply.
            if (!hidestatus)
            {
                // A flag missing from AppConfig.flags counts as false, so the rule is off.
                if (AppConfig.flags.optBoolean("signin_problem_type_need_choice", false) == true) {
                    // Text that is not a JSON array makes the JSONArray constructor throw, and the
                    // catch below turns that into a failed check.
                    if (TextUtils.isEmpty(segment.selectedStatus) || new JSONArray(segment.selectedStatus).length() == 0) {
                        view.showToast("请至少选择一个问题类型！");
                        return false;
                    }
                }

                if (AppConfig.flags.optBoolean("signin_worktip_need", false) == true) {
                    if (TextUtils.isEmpty(note)) {
                        view.showToast("请填写工作记录！");
                        return false;
                    }
                }
            }

            if(AppConfig.flags.optBoolean("signin_file_need_choice", false) == true)
            {
                if(files == null || files.size() == 0) {
                    view.showToast("请至少选择一个图片！");
                    return false;
                }
            }

            // Audio is required only when both the show flag and the need flag are true.
            if(AppConfig.flags.optBoolean("signin_audio_need_show", false) == true && AppConfig.flags.optBoolean("signin_need_audio", false) == true)
            {
                if(audios == null || audios.size() == 0) {
                    view.showToast("请至少添加一个语音！");
                    return false;
                }
            }

        }catch(Exception ex)
        {
            ex.printStackTrace();
            // Any exception counts as invalid input, and no toast is shown for it.
            return false;
        }
        return true;
    }

    /**
     * Stores the note into the segment first, so segment.toString() includes it, then builds tag
     * JSON + segment + paths; for example files ["a.jpg"] with no audio adds "a.jpg,". Both lists
     * are iterated without a null check.
     */
    public boolean isChanged(String note, List<String> files,List<AudioRecord> audios){
        segment.note = note;

        String filestr = "";
        for (String file : files)
            filestr += file + ",";

        for(AudioRecord audio : audios)
            filestr += audio.getFile().getPath()+ ",";

        String tmpstring =tagData.toString()  + segment.toString() + filestr;
        // Only the current string is trimmed before comparing; lastState is compared as stored.
        if(lastState.equals(tmpstring.trim())){
            return false;
        }else {
            return true;
        }

    }

    /*************************************************************************************************
     *                                上下文相关部分：
     *************************************************************************************************/
    @Override
    public UploadModel createPresenter()
    {
        // Event registration happens when the model is created and is undone in onDestroy, so the
        // position event reaches this instance only between the two.
        EventMessage.register(this);
        return new UploadModel();
    }

    /**
     * 销毁时注销事件订阅
     */
    @Override
    public void onDestroy()
    {
        EventMessage.unregister(this);
        super.onDestroy();
    }

    public CacheSegment getRecordInfo()
    {
        return segment;
    }

    /**
     * Collects the tagName of each selected tag across all groups into JSON array text. For
     * example, a group holding {tagName:"A",isSelected:true} and {tagName:"B"} gives ["A"].
     * Without "tagGroups" it returns "[]".
     */
    public final String getSelectedTags(JSONObject tagsinfo){

        JSONArray selectedTags = new JSONArray();
        JSONArray tagGroups = tagsinfo.optJSONArray("tagGroups");
        if (tagGroups == null)
            return selectedTags.toString();
        for (int i = 0; i < tagGroups.length(); i++) {
            JSONArray tagList = tagGroups.optJSONObject(i).optJSONArray("tagList");
            if (tagList != null) {
                for (int j = 0; j < tagList.length(); j++) {
                    JSONObject tag = tagList.optJSONObject(j);
                    if (tag.optBoolean("isSelected")) {
                        selectedTags.put(tag.optString("tagName"));
                    }
                }
            }
        }
        return  selectedTags.toString();
    }

    /**
     * 根据传递的实体数据，显示在签到界面中
     * @param record 签到记录实体
     */
    public final void showRecord(final CacheSegment record, final boolean hidestatus, JSONArray result, String riverdata)
    {
        //数据显示部分：
        view.showTime(AppConfig.labels.optString("common_label_timeGuideText","时间："), DateUtils.formatDate(new Date(record.issueTime), "yyyy年MM月dd日 HH:mm"));

        //显示签到位置：
        //当地址字段为空的时候，按照经纬度进行反向地址解释，用于显示；
        try {
            // Longitude comes first, with six decimals and Locale.US so the separator is always a
            // dot, e.g. "120.123456,30.654321". A null or non-numeric coordinate throws here,
            // which skips both the place display and the geocoding request.
            String coordinate = String.format(Locale.US, "%.6f", Double.parseDouble(record.longitude)) + "," + String.format(Locale.US, "%.6f", Double.parseDouble(record.latitude));
            view.showPlace(AppConfig.labels.optString("common_label_placeGuideText","地点："), !TextUtils.isEmpty(record.address) ? record.address : coordinate);
            // Reverse geocoding starts only when no address is known; its answer arrives later in
            // onRegeocodeSearched, which overwrites segment.address.
            if (TextUtils.isEmpty(record.address))
            {
                //初始化地址转换器：
                GeocodeSearch search = new GeocodeSearch(context);
                // Registers this presenter as the listener so the asynchronous result comes back
                // into the same segment.
                search.setOnGeocodeSearchListener(this);
                //初始化请求数据：
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(Double.parseDouble(record.latitude), Double.parseDouble(record.longitude)), 200, "autonavi");
                //发送请求：
                search.getFromLocationAsyn(query);
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // The relate row is shown unless the flag is explicitly set to false.
        view.showRelate(AppConfig.flags.optBoolean("common_relate_show", true), AppConfig.labels.optString("common_label_relateGuideText", "关联："),AppConfig.labels.optString("signin_label_choice_relatehint","请选择关联对象"));

        // Reach fields from the river JSON overwrite those populateRecord copied from the record;
        // on a parse failure the record's values stay.
        parseRiverJson(riverdata);

        view.showNoteHint(AppConfig.labels.optString("signin_label_activitynotehint", "请填写工作记录"));
        view.resetForm();
        view.hideProgress();

        view.showSaveButton("保存");

        // Status tags load asynchronously, so the status list is delivered to the view after
        // showSelectedTags below has already run.
        loadStatus(hidestatus);
        //展示此前选择的状态
        view.showSelectedTags(result);
    }

    /*************************************************************************************************
     *                                数据显示部分：
     *************************************************************************************************/

    /**
     * 加载签到记录并显示：
     */
    public void loadAndShowRecord(final long peid, boolean isSubmitted, final String address, final String placeName, final String longitude, final String latitude, final boolean hidestatus, final String riverdata)
    {
        // Loading and filling the segment run on the IO thread; the view is updated on the main
        // thread only after both finish. Errors are only printed.
        Flowable.just(peid).subscribeOn(Schedulers.io()).map(new Function<Long, JSONArray>()
        {
            @Override
            public JSONArray apply(Long peid) throws Exception
            {
                InspectRecord record = presenter.loadRecord(peid);

                // Writes the shared segment on the IO thread before showRecord reads it on the
                // main thread.
                populateRecord(record, isSubmitted, address, placeName, longitude, latitude,hidestatus);
                // This array is handed to showRecord as the previously selected tags.
                JSONArray result = presenter.queryStatus(context, hidestatus);
                return result;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONArray>()//在这里对数据进行处理
        {
            @Override
            public void accept(JSONArray result) throws Exception
            {
                showRecord(segment,hidestatus,result,riverdata);
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                throwable.printStackTrace();
            }
        });
    }

    //用于填充新增记录所需要的信息，
    public final void populateRecord(InspectRecord record, boolean isSubmitted,String address,String placeName,String longitude,String latitude,boolean hidestatus)
    {
        // Epoch milliseconds from the server clock once it is synced, otherwise from the device
        // clock.
        long now = (ServerClock.hasServerTime() ? ServerClock.now().getTime() : new Date().getTime());
        // Appending "" makes a String in any case; a null result would become the text "null".
        String orgid = presenter.getString(context, "orgid", "") + "";
        String userid = presenter.getString(context, "userid", "") + "";
        // This record id is later used by saveChoice and to reload the record after submitting.
        segment.localTorneZoId  		= record.id;
        segment.address 		= address;
        segment.poiName       =placeName;
        segment.latitude    	= latitude;
        segment.longitude   	= longitude;
        segment.appId 		= "cp2017009";
        segment.orgId      		= orgid;
        segment.areaCode 		  = record.areaCode;
        segment.areaName          = record.areaName;
        // The result is dereferenced at once; an exception here ends the load and is only printed
        // by the error consumer.
        ReachBase base          = presenter.getReachBase(orgid,userid,record.reachCode); //根据河段信息获取负责人信息
        segment.chiefCode 		= base.chiefCode;
        segment.chiefName       = base.riverChiefName;
        segment.code         	= presenter.getCodeByOrg(orgid, record.objectId);
        segment.isLocate 	= isSubmitted;
        segment.issueTime        	= now;
        segment.isDeleted 		 = false;
        segment.isUploadSuccess 	=false;
        JSONArray jarr          = new JSONArray();
        jarr.put(userid);
        // At first ids holds the user id; submitNew replaces it with the inspect code.
        segment.ids = jarr.toString();

        segment.reachCode 		= record.reachCode;
        segment.reachName 		= record.reachName;
        segment.riverCode = record.riverCode;
        segment.riverName = record.riverName;
        segment.type = "巡河";
        // sourceKey mirrors code, and inspectCopy mirrors inspectCode. Both copies are taken at
        // this point, so later changes to the originals are not reflected.
        segment.sourceKey = segment.code;
        segment.inspectCode = record.objectId;
        segment.recordType = record.type;
        segment.isNew = true;

        segment.inspectCopy = segment.inspectCode;
        segment.status = "待处理";
        segment.inspectName = record.inspectorName;

        // Default report type; submitNew may override it based on its type argument.
        if(hidestatus) {
            segment.processType = "平安报";
        }else {
            segment.processType = "个人";
        }

    }

    /*************************************************************************************************
     *                                河段信息设置部分：
     *************************************************************************************************/

    public void showReach(String riverCode,String riverName,String reachCode,String reachName,String districtCode,String districtName,String chiefCode,String chiefName)
    {
        // Writes only reach, area and owner fields; the view shows just the reach name.
        segment.riverCode = riverCode;
        segment.reachCode = reachCode;
        segment.reachName = reachName;
        segment.areaCode = districtCode;
        segment.areaName = districtName;
        segment.riverName = riverName;
        segment.chiefCode = chiefCode;
        segment.chiefName = chiefName;
        view.showReach(reachName);
    }

    /*************************************************************************************************
     *                                新增或修改记录后的数据存储部分：
     *************************************************************************************************/
    /**
     * 提交新记录
     * @param type 上报类型：100 指派，200 部门（或平安报），300 个人
     * @param note  备注
     * @param files 图片
     * @param audios 语音
     * @param hidestatus 是否隐藏状态信息
     */
    public void submitNew(final int type, final String note, final List<String> files, final List<AudioRecord> audios, final boolean hidestatus)
    {
        //获取当前时间（用于发布）
        final long now = (ServerClock.hasServerTime() ? ServerClock.now().getTime() : new Date().getTime());

        // Any type other than 100, 200 or 300 keeps the report type (processType) that was set earlier.
        if(type == 100)
            segment.processType = "指派";
        else if(type == 200){
            // Type 200 splits on hidestatus the same way populateRecord does.
            if(hidestatus) {
                segment.processType = "平安报";
            }else {
                segment.processType = "部门";
            }
        } else if(type == 300)
            segment.processType = "个人";

        // uuid keys the tags, files, relations, audios and the record saved below; batchUuid is a
        // separate random value.
        segment.uuid = UUID.randomUUID().toString().toLowerCase();
        segment.batchUuid = java.util.UUID.randomUUID().toString().toLowerCase();
        segment.note = note;

        //校验数据（结果不影响后续提交）
        validateInput(hidestatus, files,audios,note);

        // Replaces the "待处理" set by populateRecord with the full tag JSON.
        segment.status = tagData.toString();

        segment.eventType = "发现问题";
        segment.handleStatus = "待处理";

        segment.createTime = now;

        JSONArray jarr = new JSONArray();
        jarr.put(segment.inspectCode);
        // ids now lists the inspect code instead of the user id.
        segment.ids = jarr.toString();

        // The first image becomes the cover; an empty list leaves any earlier coverFile as it was.
        if(files.size() > 0)
            segment.coverFile = files.get(0);

        //创建新记录：
        Flowable.just(files).subscribeOn(Schedulers.io()).map(new Function<List<String>, InspectRecord>()
        {
            // Each save runs in order on one IO thread; an exception stops the later saves and
            // reaches the error consumer, which only prints it, so finishSubmit is not called.
            @Override
            public InspectRecord apply(List<String> fileList) throws Exception {
                //存储签到信息：
                presenter.saveTags(segment);
                //存储附件：
                presenter.saveFiles(segment, fileList);
                //处理关联关系：
                presenter.saveRelates(segment.uuid,fileList);

                //存储录音
                presenter.saveAudios(segment.uuid,audios);

                // The choice is recorded only when status tags were shown.
                if (!hidestatus)
                    presenter.saveChoice(segment.localTorneZoId, 1);

                // The id returned by saveRecord is kept on the segment.
                segment.savedId = presenter.saveRecord(segment.uuid);

                // The reloaded record is passed on, but the main-thread consumer does not read it.
                return SignInHelper.getSignInRecordById(segment.localTorneZoId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<InspectRecord>()
        {
            @Override
            public void accept(InspectRecord record) throws Exception
            {
                // Only personal reports open the personal record view before the screen finishes.
                if(segment.processType.equals("个人")){
                    view.showPersonalRecord(segment);
                }
                view.finishSubmit();
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Keys missing from the JSON give empty strings through optString, so showReach blanks those
     * fields rather than keeping the old values.
     */
    public final void parseRiverJson(String riverjson)
    {
        //解析失败时保留原有的河段信息
        try {
            JSONObject riverData = new JSONObject(riverjson);

            showReach(riverData.optString("riverCode"),riverData.optString("riverName"),riverData.optString("reachCode"),riverData.optString("reachName"),riverData.optString("areaCode"),riverData.optString("areaName"),riverData.optString("chiefCode"),riverData.optString("chiefName"));
        }catch (JSONException ex){
            ex.printStackTrace();
        }

    }

    /*************************************************************************************************
     *                                数据显示部分：状态数据获取部分
     *************************************************************************************************/
    public final void loadStatus(final boolean hidestatus)
    {
        // With the status hidden, an empty array is returned without reading tags, but the title
        // and the empty list are still sent to the view.
        Flowable.just(hidestatus).subscribeOn(Schedulers.io()).map(new Function<Boolean, JSONArray>()
        {
            @Override
            public JSONArray apply(Boolean aBoolean) throws Exception {
                if (aBoolean)
                    return new JSONArray();

                //按照单位获取对应的标签：
                String orgid = presenter.getString(context, "orgid", "")+"";
                return presenter.loadTags(orgid);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONArray>()
        {
            @Override
            public void accept(final JSONArray tagsdata) throws Exception
            {
                view.showStatusTitle(AppConfig.labels.optString("common_label_statusGuideText","状态："));
                view.showStatusList(tagsdata);
            }
        }, new Consumer<Throwable>()
        {
            @Override
            public void accept(Throwable throwable) throws Exception
            {
                throwable.printStackTrace();
            }
        });
    }

    /*************************************************************************************************
     *                                地图位置显示部分：
     *************************************************************************************************/
    //地图事件监听部分：
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onEventMainThread(EventMessage action) {
        // Only the position update key is handled; other messages fall through with no effect.
        switch(action.getKey()) {
            case "MSG_SIGNIN_POSITION_UPDATE":
                PoiItem item = (PoiItem)action.getExtra("POIITEM");
                // The POI snippet becomes the address and its title the place name; coordinates
                // are stored as text via string concatenation.
                segment.address = item.getSnippet();
                segment.poiName = item.getTitle();
                segment.latitude = item.getLatLonPoint().getLatitude()+"";
                segment.longitude = item.getLatLonPoint().getLongitude()+"";
                // The shown text comes from the formatter, not directly from the stored snippet.
                view.showPlace(AppConfig.labels.optString("common_label_placeGuideText","地点："),PoiAddressFormatter.formatPoiAddress(item));
                break;
        }
    }

    /*************************************************************************************************
     *                                有关地址转换部分（地理位置编码部分）
     *************************************************************************************************/
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode)
    {
    }

    /**
     * The only requests sent are reverse queries from showRecord, so this is the callback that
     * carries results.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode)
    {
        //获取位置信息结束触发事件，用于显示：
        if (rCode == 1000)
        {
            // Runs only when rCode equals 1000; any other code leaves the coordinate text on
            // screen.
            segment.address = result.getRegeocodeAddress().getFormatAddress();
            view.showPlace(AppConfig.labels.optString("common_label_placeGuideText","地点："), segment.address);
        }
    }

    /**
     * tagData changes at once on the caller's thread, while the snapshot is built later on an IO
     * thread with no observeOn.
     */
    public void loadSigninState(JSONObject jstate) {
        tagData = jstate;
        Flowable.just(jstate).subscribeOn(Schedulers.io()).map(new Function<JSONObject, Object>() {
			@Override
			public Object apply(JSONObject arg) throws Exception {
				// Attachment ids are looked up by segment.uuid, so lastState ends as tag JSON +
				// segment + "id1,id2,".
				String filestr = "";
				for ( Attachment2 file : IssueFileHelper.getIssueFiles(segment.uuid))
					filestr += file.id + ",";

				// isChanged called before this line runs still compares against the earlier
				// snapshot.
				lastState = tagData.toString() + segment.toString() + filestr;
				return "";
			}
		}).subscribe();
    }
}
