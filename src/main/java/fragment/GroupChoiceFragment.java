/*
 * Shows the user's contact groups as a checkable list inside ChoiceWithGroupActivity and keeps the
 * checked ones in selectedGroups, which getChoiceResult copies out. loadGroups fetches the list on
 * the io scheduler and rebinds the adapter on the main thread; it runs when the view is created
 * and again whenever the create or edit screen returns RESULT_OK. Row clicks and toggleSelectAll
 * change selectedGroups, rebind rows and tell the host whether every listed group is checked.
 * Pending requests are disposed in onDestroyView.
 */
package fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ContactsApi;
import app.common2.AppContext;
import app.org.OrgHelper;

import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.ChoiceResult;
import com.telrolia.module_contacts.bean.GroupChoiceData;
import com.telrolia.module_contacts.choice.group.ChoiceWithGroupActivity;
import com.telrolia.module_contacts.choice.group.edit.GroupMemberEditActivity;

import java.util.ArrayList;
import java.util.List;

import contacts.ContactsChoiceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

/**
 * 选择群组页：列出当前用户的群组，可勾选；可新建群组或编辑群组成员（GroupMemberEditActivity）。
 */
public class GroupChoiceFragment extends Fragment implements ContactsChoiceView {
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final List<GroupChoiceData> groups = new ArrayList<>();
    /**
     * Checked groups; membership goes through List.contains and remove, so it follows
     * GroupChoiceData equality and may keep groups that a reload no longer lists.
     */
    public final List<GroupChoiceData> selectedGroups = new ArrayList<>();
    public final GroupAdapter adapter = new GroupAdapter();
    public TextView tvConfirmResult;

    /**
     * 新建或编辑群组成功后重新加载群组
     */
    public final ActivityResultLauncher<Intent> editLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // The launcher is registered in a field initializer, so it exists before the
                // fragment is created, as AndroidX requires; any other result, such as a cancel,
                // leaves the list as it is.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    loadGroups();
                }
            });

    /**
     * Copies the given list, so later changes to it do not reach the selection; it does not rebind
     * the adapter, so visible rows show the change only at their next bind.
     */
    public void setSelectedGroups(List<GroupChoiceData> groups) {
        selectedGroups.clear();
        selectedGroups.addAll(groups);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contacts_fragment_group_choice, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.rvGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        tvConfirmResult = root.findViewById(R.id.tvConfirmResult);
        // Casts without an instanceof check, so the confirm button works only when the host is
        // ChoiceWithGroupActivity.
        tvConfirmResult.setOnClickListener(v -> ((ChoiceWithGroupActivity) requireActivity()).submitResult());
        root.findViewById(R.id.tvCreateGroup).setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), GroupMemberEditActivity.class);
            // isCreateGroup tells the edit screen to create a group; no groupId is sent.
            intent.putExtra("isCreateGroup", true);
            editLauncher.launch(intent);
        });
        loadGroups();
        return root;
    }

    public void loadGroups() {
        // The replace applies to the path literal before it is appended: with app version 2 the
        // path becomes /ecloud/api/v2/appcontacts/group after the API base.
        String url = OrgHelper.getApiUrl() + "/ecloud/api/v@/appcontacts/group"
                .replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());
        disposables.add(ApiClient.getInstance().create(ContactsApi.class)
                .getGroups(url, OrgHelper.getUserId(), OrgHelper.getSysId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupList -> {
                    groups.clear();
                    // A response with null data empties the list rather than keeping the old
                    // groups.
                    if (groupList.getData() != null) {
                        groups.addAll(groupList.getData());
                    }
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    throwable.printStackTrace();
                    Toast.makeText(requireContext(), "加载群组失败", Toast.LENGTH_SHORT).show();
                }));
    }

    @Override
    public ChoiceResult getChoiceResult() {
        ChoiceResult result = new ChoiceResult();
        result.setGroupChoiceDataList(new ArrayList<>(selectedGroups));
        return result;
    }

    /**
     * 全选与取消全选之间切换
     */
    @Override
    public void toggleSelectAll() {
        // The empty check matters because containsAll with an empty list is true; with no groups
        // the else branch adds nothing. With three groups and two checked, the first call adds the
        // third and the next clears all, including any kept group no longer listed.
        if (!groups.isEmpty() && selectedGroups.containsAll(groups)) {
            selectedGroups.clear();
        } else {
            for (GroupChoiceData group : groups) {
                if (!selectedGroups.contains(group)) selectedGroups.add(group);
            }
        }
        adapter.notifyDataSetChanged();
        notifyAllSelected();
    }

    private void notifyAllSelected() {
        // Reports true only when at least one group is listed and all are checked.
        if (getActivity() instanceof ChoiceWithGroupActivity) {
            ((ChoiceWithGroupActivity) getActivity()).updateConfirmText(!groups.isEmpty() && selectedGroups.containsAll(groups));
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupHolder> {

        @NonNull
        @Override
        public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_item_choice, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
            final GroupChoiceData group = groups.get(position);
            holder.tvName.setText(group.getGroupName());
            holder.cbChoice.setChecked(selectedGroups.contains(group));
            holder.tvNext.setText("编辑");
            holder.tvNext.setOnClickListener(v -> {
                Intent intent = new Intent(requireContext(), GroupMemberEditActivity.class);
                intent.putExtra("groupId", group.getGroupId());
                if (group.getMembers() != null) {
                    // Members travel as a Gson JSON string and are left out when the group has
                    // none.
                    intent.putExtra("groupMemberChoice", AppContext.getGson().toJson(group.getMembers()));
                }
                editLauncher.launch(intent);
            });
            holder.itemView.setOnClickListener(v -> {
                // remove returns false when the group was not checked, so one line toggles it
                // either way; the bound position is read at click time since the captured one may
                // be stale.
                if (!selectedGroups.remove(group)) selectedGroups.add(group);
                notifyItemChanged(holder.getBindingAdapterPosition());
                notifyAllSelected();
            });
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        public class GroupHolder extends RecyclerView.ViewHolder {
            public final CheckBox cbChoice;
            public final TextView tvName;
            public final TextView tvNext;

            public GroupHolder(View itemView) {
                super(itemView);
                cbChoice = itemView.findViewById(R.id.cbChoice);
                tvName = itemView.findViewById(R.id.tvName);
                tvNext = itemView.findViewById(R.id.tvNext);
            }
        }
    }
}
