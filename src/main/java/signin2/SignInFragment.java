/*
 * Shows reaches grouped under river names in an expandable list with a single selection. When the
 * view is created it reads org and user ids from preferences and loads the names and each name's
 * reaches on an IO thread. The results go to SignInListAdapter on the main thread, and the first
 * group that has any reaches is expanded. getSelectedItem reads the current choice back from the
 * adapter.
 */
package signin2;

import app.db.entity.ReachBase;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import app.map.BaseFragment2;
import app.db.dao.RiverHelper;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.PreferenceUtils2;

import com.telrolia.module_signin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到Fragment
 */
public class SignInFragment extends BaseFragment2 {
    private ExpandableListView listView;
    private SignInListAdapter adapter;
    /**
     * Set in onAttach and used by loadData to read preferences.
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading starts only after initViews, because the subscriber writes into the adapter
        // created there.
        View contentView = inflater.inflate(R.layout.fragment_reach_list, null, false);
        initViews(contentView);
        loadData();
        return contentView;
    }

    private void initViews(View contentView) {
        listView = contentView.findViewById(R.id.elv_reach);
        adapter = new SignInListAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Expands only the lowest-index group whose reach list is non-empty; if every list is empty,
     * nothing expands.
     */
    private void expandFirstNonEmptyGroup(GroupData groupData) {
        for (int i = 0; i < groupData.children.size(); i++) {
            List<ReachBase> reaches = groupData.children.get(i);
            if (reaches.size() > 0) {
                listView.expandGroup(i);
                break;
            }
        }
    }

    public ReachBase getSelectedItem() {
        // Before the view is created there is no adapter, so an empty ReachBase is returned
        // instead of null.
        return adapter != null ? adapter.getSelectedItem() : new ReachBase();
    }

    public void loadData() {
        // Each preference is wrapped in a one-item Flowable, so zip calls apply exactly once with
        // both ids; string concatenation turns each stored value into a String.
        Flowable.zip(Flowable.just("" + PreferenceUtils2.getPreference(context, "orgid", "")),
                Flowable.just("" + PreferenceUtils2.getPreference(context, "userid", "")),
                new BiFunction<String, String, GroupData>() {
                    @Override
                    public GroupData apply(String orgId, String userId) throws Exception {
                        GroupData groupData = new GroupData();
                        // One query fetches the group names and then one query per name fetches
                        // its reaches, so children lines up index for index with groups.
                        List<String> riverNames = RiverHelper.getRiverNames("cp2017009", orgId, userId);
                        groupData.groups = riverNames;
                        groupData.children = new ArrayList<>();
                        for (String river : riverNames) {
                            groupData.children.add(RiverHelper.getRivers("cp2017009", orgId, userId, river));
                        }
                        return groupData;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GroupData>() {
                    @Override
                    public void accept(GroupData groupData) throws Exception {
                        adapter.setData(groupData.groups, groupData.children);
                        expandFirstNonEmptyGroup(groupData);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and the list keeps whatever it showed before.
                        throwable.printStackTrace();
                    }
                }
        );
    }

    /**
     * Carries the two parallel lists from the IO thread to the main-thread subscriber.
     */
    public class GroupData {
        public List<String> groups;
        public List<List<ReachBase>> children;
    }
}
