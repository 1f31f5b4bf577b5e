/*
 * Loads one department's contacts and turns them into typed rows for the view. Each call cancels
 * any request still in flight. The fetch and row conversion run on the io scheduler, and the
 * result is delivered on the main thread. On success the view gets the rows and then either the
 * empty state or the content. On failure it gets the empty state.
 */
package app.contacts4;

import app.common2.AppContext;
import app.net.error.ErrorHandlers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import app.base.BasePresenter2;

import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsPresenter extends BasePresenter2<ContactsView, ContactsModel> {

    /**
     * The most recent request, kept so that a newer call can cancel it.
     */
    public Disposable disposable;

    @Override
    public ContactsModel createModel() {
        return new ContactsModel();
    }

    public void loadContacts(String url, String depId, boolean refresh) {

        // A request still running is cancelled, and this one takes its place
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (!refresh) {
            view.showLoading();
        }

        // map sits before observeOn, so toListItems runs on the io thread. Only the two consumers
        // run on the main thread.
        disposable = model
                .fetchDepartments(url, depId)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<Contacts>toastErrorsExceptPassword(AppContext.getApplication()))
                .map(new Function<Contacts, List<Map<String, Object>>>() {
                    @Override
                    public List<Map<String, Object>> apply(Contacts contacts) throws Exception {
                        return toListItems(contacts);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Map<String, Object>>>() {
                    @Override
                    public void accept(List<Map<String, Object>> listItems) throws Exception {
                        view.hideLoading();
                        view.showContacts(listItems);
                        // An empty list comes from toListItems' early return, which also omits the
                        // footer.
                        if (listItems.size() == 0) view.showEmpty();
                        else view.showContent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors have already passed the toast-showing transformer. Here the
                        // loading state is cleared and the empty view is shown.
                        throwable.printStackTrace();
                        view.hideLoading();
                        view.showEmpty();
                    }
                });

        // Tracked so onDestroy can cancel it with the other subscriptions.
        disposables.add(disposable);
    }

    /**
     * Each row is a map with an integer "type" and an optional "data". Type 2 is a user row, type
     * 4 is a department row, and type 6 is inserted between consecutive rows in each group. Type 3
     * is added before the departments only when users exist, and type 5 is a final footer carrying
     * userNum. Example: two users and one department give types 2, 6, 2, 3, 4, 5.
     */
    private List<Map<String, Object>> toListItems(Contacts contacts) {
        List<Map<String, Object>> listItems = new ArrayList<>();

        // Parsed as data null, or both lists null or empty. Either case returns an empty list.
        if ((contacts.getData() == null) ||
                (contacts.getData().getUsers() == null || contacts.getData().getUsers().size() == 0) &&
                        (contacts.getData().getDepartments() == null || contacts.getData().getDepartments().size() == 0)) {
            return listItems;
        }

        List<Contacts.DataBean.UserBean> pUsers = contacts.getData().getUsers();
        if (pUsers != null) {
            int pUserSize = contacts.getData().getUsers().size();
            for (int i = 0; i < pUserSize; i++) {
                Contacts.DataBean.UserBean userBean = contacts.getData().getUsers().get(i);
                if (i == 0) {
                    Map<String, Object> title0 = new HashMap<>();
                    title0.put("type", 2);
                    title0.put("data", userBean);
                    listItems.add(title0);
                } else {
                    Map<String, Object> divider = new HashMap<>();
                    divider.put("type", 6);
                    listItems.add(divider);

                    Map<String, Object> title = new HashMap<>();
                    title.put("type", 2);
                    title.put("data", userBean);
                    listItems.add(title);
                }
            }
        }

        // With null departments the department block is skipped, but the footer is still added.
        if (contacts.getData().getDepartments() != null) {
            if (contacts.getData().getUsers() != null && !contacts.getData().getUsers().isEmpty()) {
                Map<String, Object> pDepTitle = new HashMap<>();
                pDepTitle.put("type", 3);
                listItems.add(pDepTitle);
            }

            int depSize = contacts.getData().getDepartments().size();
            for (int i = 0; i < depSize; i++) {
                Contacts.DataBean.DepartmentBean depTitle = contacts.getData().getDepartments().get(i);
                if (i == 0) {
                    Map<String, Object> title0 = new HashMap<>();
                    title0.put("type", 4);
                    title0.put("data", depTitle);
                    listItems.add(title0);
                } else {
                    Map<String, Object> divider = new HashMap<>();
                    divider.put("type", 6);
                    listItems.add(divider);

                    Map<String, Object> title = new HashMap<>();
                    title.put("type", 4);
                    title.put("data", depTitle);
                    listItems.add(title);
                }
            }
        }

        Map<String, Object> footerData = new HashMap<>();
        footerData.put("type", 5);
        footerData.put("data", contacts.getData().getUserNum());

        listItems.add(footerData);

        return listItems;
    }
}
