package signin5;

import android.content.Context;

import com.telrolia.module_signin.db.model.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.basemodel.BaseModel2;
import app.db.dao.IssueFileHelper;
import app.db.dao.RiverHelper;
import app.db.dao.SignInHelper;
import app.db.dao.TaskRecordHelper;
import app.db.entity.Attachment2;
import app.db.entity.CacheSegment;
import app.db.entity.InspectRecord;
import app.db.entity.ReachBase;
import app.util.PreferenceUtils2;
import model.Tag;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The upload form's data: the patrol it belongs to, the org's issue categories, and the new
 * issue (riverissue) with its photos and voice records (issuefiles, under the issue's uuid).
 */
public class UploadModel extends BaseModel2 {
    /** The app key and group under which the org's issue category config is kept (signin3.SigninModel). */
    static final String TAG_APP = "jg2018013";
    static final String TAG_GROUP = "tornezo";

    /** The issue being saved: saveTags hands it in, saveRecord stores it. */
    public CacheSegment segment;

    public InspectRecord loadRecord(long id) {
        return SignInHelper.getSignInRecordById(id);
    }

    public Object getString(Context context, String key, String defaultValue) {
        return PreferenceUtils2.getPreference(context, key, defaultValue);
    }

    /** The reach as the device keeps it; an empty one when it is not kept. */
    public ReachBase getReachBase(String orgId, String userId, String reachCode) {
        ReachBase base = RiverHelper.getRiver("cp2017009", orgId, userId, reachCode);
        return base == null ? new ReachBase() : base;
    }

    /** The issue's code: the org, then the patrol's code. */
    public String getCodeByOrg(String orgId, String inspectCode) {
        return orgId + "-" + inspectCode;
    }

    /**
     * The buttons that submit the form: a safe report only submits; an issue is handed to the
     * department, dealt with at once (personal), or assigned when the org has a workflow (id 100 in
     * its flow_config).
     */
    public JSONArray queryStatus(Context context, boolean safeReport) throws Exception {
        JSONArray options = new JSONArray();
        if (safeReport) {
            return options.put(option(200, "提交"));
        }
        String flowConfig = "" + PreferenceUtils2.getPreference(context, "flow_config", "");
        JSONArray flows = flowConfig.isEmpty() ? new JSONArray() : new JSONArray(flowConfig);
        for (int i = 0; i < flows.length(); i++) {
            if (flows.optJSONObject(i).optInt("id") == 100) {
                options.put(option(100, "流转指派"));
                break;
            }
        }
        return options.put(option(200, "上报")).put(option(300, "马上处理"));
    }

    private static JSONObject option(int id, String text) throws Exception {
        return new JSONObject().put("id", id).put("option", text);
    }

    /**
     * The org's statuses, each with its tag groups and their tags (none selected), from the
     * category config: {"tagList":[{id,tagName}],"statusList":[{id,statusName,tagGroups:[ids]}],
     * "tagGroups":[{id,groupName,isExpand,tagList:[ids]}]}.
     */
    public JSONArray loadTags(String orgId) throws Exception {
        Tag config = AppDatabase.getInstance().tagDao().queryFirstByGroup(TAG_APP, orgId, TAG_GROUP);
        JSONArray statuses = new JSONArray();
        if (config == null) {
            return statuses;
        }
        JSONObject json = new JSONObject(config.customize);
        JSONObject tags = new JSONObject();
        JSONArray tagList = json.optJSONArray("tagList");
        for (int i = 0; tagList != null && i < tagList.length(); i++) {
            tags.put(tagList.optJSONObject(i).optString("id"), tagList.optJSONObject(i).optString("tagName"));
        }
        JSONObject groups = new JSONObject();
        JSONArray groupList = json.optJSONArray("tagGroups");
        for (int i = 0; groupList != null && i < groupList.length(); i++) {
            groups.put(groupList.optJSONObject(i).optString("id"), groupList.optJSONObject(i));
        }
        JSONArray statusList = json.optJSONArray("statusList");
        for (int i = 0; statusList != null && i < statusList.length(); i++) {
            JSONObject status = statusList.optJSONObject(i);
            JSONArray statusGroups = new JSONArray();
            JSONArray groupIds = status.optJSONArray("tagGroups");
            for (int g = 0; groupIds != null && g < groupIds.length(); g++) {
                JSONObject group = groups.optJSONObject(groupIds.optString(g));
                if (group == null) {
                    continue;
                }
                JSONArray groupTags = new JSONArray();
                JSONArray ids = group.optJSONArray("tagList");
                for (int t = 0; ids != null && t < ids.length(); t++) {
                    groupTags.put(new JSONObject().put("id", ids.optString(t))
                            .put("tagName", tags.optString(ids.optString(t))).put("isSelected", false));
                }
                statusGroups.put(new JSONObject().put("id", group.optString("id"))
                        .put("groupName", group.optString("groupName"))
                        .put("isExpand", group.optBoolean("isExpand")).put("tagList", groupTags));
            }
            statuses.put(new JSONObject().put("id", status.optString("id"))
                    .put("statusName", status.optString("statusName")).put("tagGroups", statusGroups));
        }
        return statuses;
    }

    public void saveTags(CacheSegment segment) {
        this.segment = segment;
    }

    public void saveFiles(CacheSegment segment, List<String> files) {
        List<Attachment2> attachments = new ArrayList<>();
        for (String path : files) {
            Attachment2 file = new Attachment2();
            file.uuid = segment.uuid;
            file.path = path;
            file.type = "picture";
            file.time = segment.createTime;
            attachments.add(file);
        }
        IssueFileHelper.insertIssueFiles(attachments);
    }

    /** The issue's photos, as a JSON array of their paths. */
    public void saveRelates(String uuid, List<String> files) {
        segment.files = new JSONArray(files).toString();
    }

    /** A voice record is kept with its length (ms) as its time. */
    public void saveAudios(String uuid, List<AudioRecord> audios) {
        List<Attachment2> attachments = new ArrayList<>();
        for (AudioRecord audio : audios) {
            Attachment2 file = new Attachment2();
            file.uuid = uuid;
            file.path = audio.getFile().getPath();
            file.type = "audio";
            file.time = (long) audio.duration;
            attachments.add(file);
        }
        IssueFileHelper.insertIssueFiles(attachments);
    }

    /** The patrol has had a status chosen for it. */
    public void saveChoice(long recordId, int state) {
        SignInHelper.setSignInState(recordId, state);
    }

    /** Stores the issue; returns its row id. */
    public long saveRecord(String uuid) {
        TaskRecordHelper.saveTaskRecord(segment);
        List<CacheSegment> saved = TaskRecordHelper.getTaskRecordsByCode(uuid);
        return saved.isEmpty() ? 0 : saved.get(0).id;
    }
}
