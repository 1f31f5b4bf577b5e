/*
 * Loads contacts for a ContactsView through ContactsApi. parseResponse splits a JSON response into
 * departments and top-level users. loadUsersByDepartments then queries each department's users,
 * waits for every result and appends them after the top-level users before calling
 * showDepartmentUsers on the main thread. loadPersons makes one query per name and passes the
 * converted results to showPersons. Each subscription is added to the inherited disposables.
 */
package app.contacts5;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.google.gson.Gson;
import com.telrolia.module_qvideo.api.bean.Person;
import com.telrolia.module_qvideo.api.bean.UserList;

import app.net.error.ErrorHandlers;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BasePresenter2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ContactsPresenter extends BasePresenter2<ContactsView, ContactsApi> {
    /**
     * Malformed JSON is caught and only printed, so no load starts. Missing arrays count as empty,
     * so 3 departments and 2 users start 3 queries, and the final array begins with those 2 users.
     */
    public void parseResponse(String response) {
        try {
            JSONObject responseJSONObj = new JSONObject(response);

            JSONArray departmentArray = responseJSONObj.optJSONArray("departmentList");
            JSONArray userArray = responseJSONObj.optJSONArray("userList");
            int departLength = departmentArray == null ? 0 : departmentArray.length();
            List<JSONObject> departments = new ArrayList<>();
            for (int i = 0; i < departLength; i++) {
                JSONObject obj = departmentArray.optJSONObject(i);
                departments.add(obj);
            }
            JSONArray users = new JSONArray();
            int userLength = userArray == null ? 0 : userArray.length();
            for (int i = 0; i < userLength; i++) {
                users.put(userArray.optJSONObject(i));
            }
            // With no departments, flatMap emits nothing and toList yields an empty list, so the
            // view receives only the top-level users.
            loadUsersByDepartments(departments, users);
        } catch (JSONException e)

        {
            e.printStackTrace();
        }

    }

    @Override
    public ContactsApi createModel() {
        return new ContactsApi();
    }

    /**
     * 通过名字筛选人员
     *
     * @param personNames 筛选的人员名字
     */
    public void loadPersons(final List<String> personNames) {
        // The loading indicator is hidden in both the success and the error consumer.
        view.showLoading();
        // flatMap merges the per-name queries as they finish, so the results may not follow the
        // order of personNames.
        Disposable disposable = Flowable.fromIterable(personNames).flatMap(new Function<String, Flowable<Person>>() {
            @Override
            public Flowable<Person> apply(String userStr) throws Exception {
                // The view is cast to AppCompatActivity for the error handler, so a view that is
                // not an activity throws ClassCastException here.
                return model.queryPersons(userStr).compose(ErrorHandlers.<Person>compose((AppCompatActivity) view));
            }
        }).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Person>>() {
            @Override
            public void accept(List<Person> personBeans) throws Exception {
                view.hideLoading();
                JSONArray personArray = new JSONArray();

                for (int i = 0; i < personBeans.size(); i++) {
                    // Turns each bean's data into JSON text with Gson and parses it back, giving
                    // the org.json form the view expects.
                    String groupJsonStr = new Gson().toJson(personBeans.get(i).getData());
                    JSONObject groupItemJSONObj = new JSONObject(groupJsonStr);
                    personArray.put(groupItemJSONObj);
                }
                view.showPersons(personArray);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
            }
        });
        disposables.add(disposable);
    }

    /**
     * 通过部门 加载所有部门下的用户
     *
     * @param departments 部门列表
     * @param otherUsers  顶层无部门用户
     */
    public void loadUsersByDepartments(List<JSONObject> departments, final JSONArray otherUsers) {
        Disposable disposable = Flowable.fromIterable(departments).flatMap(new Function<JSONObject, Flowable<UserList>>() {
            @Override
            public Flowable<UserList> apply(JSONObject departmentItem) throws Exception {
                // A department without depId is queried with an empty string, because optString
                // defaults to that.
                return model.queryUsers(departmentItem.optString("depId"));
            }
        }).toList().map(new Function<List<UserList>, JSONArray>() {
            @Override
            public JSONArray apply(List<UserList> userLists) throws Exception {
                return appendUserData(userLists, otherUsers);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JSONArray>() {
            @Override
            public void accept(JSONArray users) throws Exception {
                view.showDepartmentUsers(users);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only printed, and the view is not told, so no users are shown.
                throwable.printStackTrace();
            }
        });
        disposables.add(disposable);
    }

    /**
     * Appends to sourceUserArray itself and returns it. Department users follow the entries
     * already present, in the order of the user lists and then of each list's data.
     */
    public final JSONArray appendUserData(List<UserList> userLists, JSONArray sourceUserArray)
            throws JSONException {
        for (int i = 0; i < userLists.size(); i++) {
            UserList userListObj = userLists.get(i);
            for (int j = 0; j < userListObj.getData().size(); j++) {
                String groupJsonStr = new Gson().toJson(userListObj.getData().get(j));
                JSONObject groupItemJSONObj = new JSONObject(groupJsonStr);
                sourceUserArray.put(groupItemJSONObj);
            }
        }
        return sourceUserArray;
    }

}
