/*
 * Backs the group member screen: loadDepartment fetches one department's people and
 * sub-departments and hands them to the view as typed rows, while createGroup and
 * updateGroupMembers post the chosen members as JSON. Every request runs on the io scheduler,
 * reports on the main thread and is tracked in the inherited disposables; each callback checks
 * view for null first. The shared post helper turns both replies into success or failure callbacks
 * on the view.
 */
package group;

import app.base.BasePresenter2;
import app.common2.AppContext;
import app.contacts4.ContactsModel;
import app.api.ContactsApi;
import app.org.OrgHelper;

import com.google.gson.JsonObject;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.module_contacts.api.bean.ChoiceResult;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.choice.ChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 群组成员编辑：逐级加载部门（人员和子部门），新建群组或更新群组成员。
 */
public class GroupMemberPresenter extends BasePresenter2<GroupMemberView, ContactsModel> {

    @Override
    public ContactsModel createModel() {
        return new ContactsModel();
    }

    /**
     * 顶层部门：不带 depId 请求即为组织的顶层
     */
    public String getRootDepartmentId() {
        return "";
    }

    /**
     * 部门和人员都可勾选
     */
    public ChoiceAdapter.ChoiceConfig getChoiceConfig() {
        return new ChoiceAdapter.ChoiceConfig(true);
    }

    private Disposable loading;

    public void loadDepartment(String depId) {
        view.showLoading();
        // Removing the previous request from disposables also disposes it, so only the latest
        // department's rows reach the view.
        if (loading != null) {
            disposables.remove(loading);
        }
        disposables.add(loading = model.fetchDepartments(null, depId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contacts -> {
                    // When view is gone the reply is dropped, loading indicator included.
                    if (view == null) return;
                    view.hideLoading();
                    view.onDepartmentLoaded(toRows(contacts));
                }, throwable -> {
                    throwable.printStackTrace();
                    if (view == null) return;
                    view.hideLoading();
                    view.onLoadError();
                }));
    }

    public void createGroup(String name, ChoiceResult result) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", OrgHelper.getUserId());
        body.addProperty("sysId", OrgHelper.getSysId());
        body.addProperty("groupName", name);
        // members is the whole ChoiceResult serialised by AppContext.getGson().
        body.add("members", AppContext.getGson().toJsonTree(result));
        post(api().createGroup(url("/ecloud/api/v@/appcontacts/group"), json(body)), true);
    }

    public void updateGroupMembers(String groupId, ChoiceResult result) {
        JsonObject body = new JsonObject();
        body.addProperty("userId", OrgHelper.getUserId());
        // Unlike createGroup, this body carries groupId and no sysId or groupName.
        body.addProperty("groupId", groupId);
        body.add("members", AppContext.getGson().toJsonTree(result));
        post(api().updateGroupMembers(url("/ecloud/api/v@/appcontacts/group/members"), json(body)), false);
    }

    private void post(Flowable<BaseHttpBean> call, final boolean create) {
        Consumer<Boolean> done = success -> {
            if (view == null) return;
            // create picks which pair of view callbacks receives the outcome.
            if (create) {
                if (success) view.onCreateGroupSuccess();
                else view.onCreateGroupFailed();
            } else {
                if (success) view.onUpdateGroupSuccess();
                else view.onUpdateGroupFailed();
            }
        };
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> done.accept(bean.isSuccess()), throwable -> done.accept(false)));
    }

    private static ContactsApi api() {
        return ApiClient.getInstance().create(ContactsApi.class);
    }

    private static String url(String path) {
        // Every @ in the path becomes the app version: version 3 turns
        // /ecloud/api/v@/appcontacts/group/members into /ecloud/api/v3/appcontacts/group/members,
        // prefixed by the API base URL.
        return OrgHelper.getApiUrl() + path.replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());
    }

    private static RequestBody json(JsonObject body) {
        // Uses the OkHttp 3 argument order, media type first.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
    }

    /**
     * 人员在前、部门在后
     */
    private static List<Map<String, Object>> toRows(Contacts contacts) {
        List<Map<String, Object>> rows = new ArrayList<>();
        // A reply with null data gives an empty list, and a null users or departments list is
        // skipped.
        if (contacts.getData() == null) {
            return rows;
        }
        if (contacts.getData().getUsers() != null) {
            for (Contacts.DataBean.UserBean user : contacts.getData().getUsers()) {
                Map<String, Object> row = new HashMap<>();
                // Type 2 marks a person and 4 a department; two people and one department give
                // rows typed 2, 2, 4.
                row.put("type", 2);
                row.put("data", user);
                rows.add(row);
            }
        }
        if (contacts.getData().getDepartments() != null) {
            for (Contacts.DataBean.DepartmentBean department : contacts.getData().getDepartments()) {
                Map<String, Object> row = new HashMap<>();
                row.put("type", 4);
                row.put("data", department);
                rows.add(row);
            }
        }
        return rows;
    }
}
