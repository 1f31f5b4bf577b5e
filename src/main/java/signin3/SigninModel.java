/*
 * Gives the sign-in presenter blocking operations. It offers a synchronous HTTP GET that extracts
 * a JSON `data` array, and reads and writes of local inspection records through SignInHelper. It
 * also saves a user record and stores a fixed tag configuration. The presenter calls these from
 * inside its RxJava streams, mostly on the IO scheduler. saveWithTime stamps a batch of records
 * with one end time, taken from ServerClock once it is synced.
 */
package signin3;

import signinmodel.SigninBaseModel;
import app.db.dao.SignInHelper;
import app.db.dao.TaskLogService;
import app.db.dao.UserHelper;
import app.db.entity.InspectRecord;
import app.config.TagConfig;

import network.ApiClient;

import okhttp3.ResponseBody;

import app.time.ServerClock;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SigninModel extends SigninBaseModel {

    public JSONArray getDataArray(String action) throws Exception {
        // execute() blocks until the response arrives. Retrofit leaves body() null for a non-2xx
        // status, so string() then throws into the caller's error handler.
        Response<ResponseBody> response = ApiClient.getInstance().getApi().get(action).execute();
        String body = response.body().string();
        JSONObject returnObj = new JSONObject(body);
        // optJSONArray returns null when `data` is missing or is not an array.
        return returnObj.optJSONArray("data");
    }

    /**
     * Packs the arguments into a UserInfo: the token goes into name, and nickname and account stay
     * null.
     */
    public UserInfo createUserInfo(String access_token, String org_id) {
        UserInfo userInfo = new UserInfo();
        userInfo.name = access_token;
        userInfo.orgId = org_id;
        return userInfo;
    }

    public List<InspectRecord> queryTodayRecords(String orgId_local, String userId_local) {
        // Every SignInHelper and UserHelper call in this class passes the same app key string as
        // its first argument.
        return SignInHelper.getSignInRecordsToday("cp2017009", orgId_local, userId_local);
    }

    public boolean hasRecords(String orgId_local, String userId_local) {
        List<InspectRecord> signInRecords = SignInHelper.getSignInRecords("cp2017009", orgId_local, userId_local, 0);
        // True when SignInHelper returns at least one record; the trailing 0 is passed through
        // unchanged.
        return signInRecords.size() > 0;
    }

    public boolean hasCache(String orgId_local, String userId_local) {
        // A non-null record for today counts as cached data.
        return SignInHelper.getTodaySignInRecord("cp2017009", orgId_local, userId_local) != null;
    }

    public void uploadTagConfig() {
        // JSON text with tags numbered 1 to 18, one status whose tagGroups point to group 1, and
        // one group listing all 18 tag ids. It is stored unparsed through setTagJson.
        String tagConfig = "{\"tagList\":[{\"id\":\"1\",\"tagName\":\"其他\"},{\"id\":\"2\",\"tagName\":\"河面、河岸垃圾\"},{\"id\":\"3\",\"tagName\":\"畜禽养殖污染\"},{\"id\":\"4\",\"tagName\":\"入河湖排水(污)口\"},{\"id\":\"5\",\"tagName\":\"乱占、乱采、乱堆、乱建等河湖四乱\"},{\"id\":\"6\",\"tagName\":\"雨污混流\"},{\"id\":\"7\",\"tagName\":\"水体黑臭\"},{\"id\":\"8\",\"tagName\":\"围堰、渔网等妨碍河道行洪安全问题\"},{\"id\":\"9\",\"tagName\":\"水产养殖污染\"},{\"id\":\"10\",\"tagName\":\"医疗、餐饮、洗车等污染\"},{\"id\":\"11\",\"tagName\":\"种植业等农业面源污染\"},{\"id\":\"12\",\"tagName\":\"生活污水收集处理不到位\"},{\"id\":\"13\",\"tagName\":\"污水管网设施管护不到位\"},{\"id\":\"14\",\"tagName\":\"工业污染\"},{\"id\":\"15\",\"tagName\":\"小散乱污企业污染\"},{\"id\":\"16\",\"tagName\":\"非法采砂\"},{\"id\":\"17\",\"tagName\":\"河床淤积\"},{\"id\":\"18\",\"tagName\":\"河道断流\"}],\"statusList\":[{\"nextStatusOp\":[\"2\"],\"tagGroups\":[\"1\"],\"statusName\":\"发现问题\",\"id\":\"1\"}],\"tagGroups\":[{\"tagList\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\",\"8\",\"9\",\"10\",\"11\",\"12\",\"13\",\"14\",\"15\",\"16\",\"17\",\"18\"],\"isExpand\":true,\"groupName\":\"发现问题\",\"id\":\"1\"}]}";

        // One TagConfig with fixed identifiers is built and passed to TaskLogService.save inside a
        // one-element list.
        ArrayList<TagConfig> configArray = new ArrayList<TagConfig>();
        TagConfig config = new TagConfig();
        config.setId("5b07c8f9ee920a00447ece98");
        config.setAppKey("jg2018013");
        config.setTitle("示例县河湖巡查");
        config.setTagJson(tagConfig);
        config.setStatus(1);
        config.setBizType("tornezo");
        configArray.add(config);

        TaskLogService.save(configArray);
    }

    public void submitSignin(String access_token, String org_id, String school_id, String real_name, String orgPhone, String user_id, String user_no) {
        // Arguments are forwarded in order after the app key, so callers must pass them in
        // UserHelper.saveUser's parameter order.
        UserHelper.saveUser("cp2017009", access_token, org_id, school_id, real_name, orgPhone, user_id, user_no);
    }

    public void saveWithTime(List<InspectRecord> taskList) {
        // One timestamp is taken before the loop, so every record in the batch gets the same
        // endTime. It uses local time unless ServerClock reports synced.
        long millis = 0;
        Date now = new Date();
        if (ServerClock.isSynced()) {
            now = ServerClock.now();
        }
        millis = now.getTime();

        for (InspectRecord record : taskList) {
            record.endTime = millis;
        }
        // The records are saved only after every end time has been set.
        SignInHelper.saveSignInRecords(taskList);
    }

    /**
     * A non-static inner class, so each instance holds a reference to the SigninModel that created
     * it.
     */
    public class UserInfo {
        public String name;
        public String orgId;
        public String nickname;
        public String account;
    }
}
