/*
 * Loads the department contact list through the model and turns it into a flat, typed row list for
 * the view. loadContacts subscribes on an IO thread and runs buildItems there. It then switches to
 * the main thread to hide the loading state, pass the rows to the view and pick the empty or
 * content state by row count. Each row is a map with an int under "type" and, for data rows, a
 * payload under "data". The disposable field blocks overlapping loads and is also added to the
 * inherited disposables container.
 */
package app.contacts;

import app.common2.AppContext;
import app.net.error.ErrorHandlers;

import com.telrolia.module_contacts.api.bean.Contacts;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BasePresenter2;

public class ContactsPresenter extends BasePresenter2<ContactsView, DepartmentContactsApi> {
    /**
     * Subscription of the latest load; while it is set and not disposed, a new loadContacts call
     * is ignored.
     */
    public Disposable disposable;

    @Override
    public DepartmentContactsApi createModel() {
        return new DepartmentContactsApi();
    }


    public void loadContacts(String url) {
        // An RxJava 2 lambda subscriber reports itself disposed once its stream completes or
        // fails, so only a load still in flight blocks a reload.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        view.showLoading();
        // Stored both in the field, for the in-flight check, and in the local, which is added to
        // the inherited disposables below.
        Disposable disposable = this.disposable = model.fetchContacts(url)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<Contacts>toastErrorsExceptPassword(AppContext.getApplication()))
                //处理所有的列表元素
                .map(new Function<Contacts, List<Map<String, Object>>>() {
                    @Override
                    public List<Map<String, Object>> apply(Contacts contacts) throws Exception {
                        // Runs on the IO thread because map sits before observeOn.
                        return buildItems(contacts);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<Map<String, Object>>>() {
                            @Override
                            public void accept(List<Map<String, Object>> list) throws Exception {
                                view.hideLoading();
                                view.showContacts(list);
                                // Any non-empty result has at least three rows: the first title,
                                // one person or department row and the total-count row. For
                                // example, one user gives types 1, 2, 5. Only the empty list from
                                // buildItems falls below three.
                                if (list.size() < 3) {
                                    view.showEmpty();
                                } else {
                                    view.showContent();
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // showContacts is not called on error, so rows passed by an
                                // earlier successful load are not replaced.
                                e.printStackTrace();
                                view.hideLoading();
                                view.showEmpty();
                            }
                        }
                );
        disposables.add(disposable);
    }

    /**
     * Order of rows: a type 1 title, users as type 2, a type 3 title only if users exist,
     * departments as type 4, then a type 5 row with userNum. A data-less type 6 row sits between
     * consecutive items of the same list. Example: users A, B and department D give 1, 2(A), 6,
     * 2(B), 3, 4(D), 5. Returns an empty list when data is null or both lists are null or empty;
     * contacts itself must not be null.
     */
    public final List<Map<String, Object>> buildItems(Contacts contacts) {
        List<Map<String, Object>> displayItems = new ArrayList<>();
        if (contacts.getData() == null || (
                (contacts.getData().getUsers() == null || contacts.getData().getUsers().size() == 0)
                        && (contacts.getData().getDepartments() == null || contacts.getData().getDepartments().size() == 0))) {
            return displayItems;
        }

        //列表标题
        Map<String, Object> deptTitle = new HashMap<>();
        deptTitle.put("type", 1);
        displayItems.add(deptTitle);
        List<Contacts.DataBean.UserBean> userBeans = contacts.getData().getUsers();
        // Users may be null when only departments exist; the title row above is still added.
        if (userBeans != null) {
            int size = 0;
            size = contacts.getData().getUsers().size();
            for (int i = 0; i < size; i++) {
                Contacts.DataBean.UserBean userBean = contacts.getData().getUsers().get(i);
                //第一项不需要分割线，item分割线
                if (i == 0) {
                    Map<String, Object> userItem = new HashMap<>();
                    userItem.put("type", 2);
                    userItem.put("data", userBean);
                    displayItems.add(userItem);
                    continue;
                }
                //item分割线
                Map<String, Object> space = new HashMap<>();
                space.put("type", 6);
                displayItems.add(space);
                //item人员
                Map<String, Object> userItem = new HashMap<>();
                userItem.put("type", 2);
                userItem.put("data", userBean);
                displayItems.add(userItem);
            }
        }

        //渲染所有的部门
        List<Contacts.DataBean.DepartmentBean> departmentBeans = contacts.getData().getDepartments();
        if (departmentBeans != null && departmentBeans.size() > 0) {

            //设置部门分类标题
            Map<String, Object> deptCategoryTitle = null;
            // With no users, departments follow the first title directly, e.g. departments D, E
            // alone give 1, 4(D), 6, 4(E), 5.
            if (contacts.getData().getUsers() != null && !contacts.getData().getUsers().isEmpty()) {
                deptCategoryTitle = new HashMap<>();
                deptCategoryTitle.put("type", 3);
                displayItems.add(deptCategoryTitle);
            }

            int size = 0;
            size = departmentBeans.size();
            for (int i = 0; i < size; i++) {
                Contacts.DataBean.DepartmentBean departmentBean = departmentBeans.get(i);
                //第一项不需要分割线，item分割线
                if (i == 0) {
                    Map<String, Object> departmentItem = new HashMap<>();
                    departmentItem.put("type", 4);
                    departmentItem.put("data", departmentBean);
                    displayItems.add(departmentItem);
                    continue;
                }
                //item分割线
                Map<String, Object> space = new HashMap<>();
                space.put("type", 6);
                displayItems.add(space);
                //item部门
                Map<String, Object> departmentItem = new HashMap<>();
                departmentItem.put("type", 4);
                departmentItem.put("data", departmentBean);
                displayItems.add(departmentItem);
            }
        }

        //渲染总条数
        Map<String, Object> totaCount = new HashMap<>();
        totaCount.put("type", 5);
        // The total comes from the server's userNum field, not from counting the user rows.
        totaCount.put("data", contacts.getData().getUserNum());
        displayItems.add(totaCount);
        return displayItems;
    }
}
