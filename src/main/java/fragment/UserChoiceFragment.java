/*
 * Lets the user walk the department tree and check people and departments, with the checked ones
 * kept in ContactsCache so the search screen and getChoiceResult see the same selection.
 * departmentStack holds the path from the top level; entering a department pushes it, back pops
 * it, and each change calls loadDepartment, which redraws the path, cancels the previous request
 * and feeds the fetched rows plus the cached selection to the adapter. The adapter reports back
 * through onDepartmentClick, onSelectionChanged and onAllSelectedChanged.
 */
package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts3.ContactsCache;
import app.contacts4.ContactsModel;

import com.telrolia.module_contacts.R;
import com.telrolia.module_contacts.api.bean.ChoiceResult;
import com.telrolia.module_contacts.api.bean.Contacts;
import com.telrolia.module_contacts.choice.ChoiceAdapter;
import com.telrolia.module_contacts.choice.group.ChoiceWithGroupActivity;
import com.telrolia.module_contacts.choice.group.search.PersonChoiceSearchActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import contacts.ContactsChoiceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 选择人员页：逐级浏览部门，勾选人员和部门（记在 ContactsCache），可按名称搜索人员。
 */
public class UserChoiceFragment extends Fragment implements ContactsChoiceView, ChoiceAdapter.OnChoiceListener {
    public final ContactsModel model = new ContactsModel();
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 部门路径，0 为顶层（depId 为空），最后一项为当前显示的部门
     */
    public final List<Contacts.DataBean.DepartmentBean> departmentStack = new LinkedList<>();
    public final ChoiceAdapter adapter = new ChoiceAdapter(new ChoiceAdapter.ChoiceConfig(true));
    /**
     * Initial enabled state of the confirm button when the view is built; onResume then replaces
     * it with the state read from ContactsCache.
     */
    public boolean hasSelection;
    public TextView tvPath;
    public TextView tvConfirmResult;

    /**
     * Starts disabled; loadDepartment enables it only below the top level, so at the top the
     * system back goes to the host.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            departmentStack.remove(departmentStack.size() - 1);
            loadDepartment();
        }
    };

    public void setHasSelection(boolean hasSelection) {
        this.hasSelection = hasSelection;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.contacts_fragment_user_choice, container, false);
        tvPath = root.findViewById(R.id.tvPath);
        tvConfirmResult = root.findViewById(R.id.tvConfirmResult);
        tvConfirmResult.setEnabled(hasSelection);
        tvConfirmResult.setOnClickListener(v -> ((ChoiceWithGroupActivity) requireActivity()).submitResult());
        root.findViewById(R.id.tvSearch).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), PersonChoiceSearchActivity.class)));
        RecyclerView recyclerView = root.findViewById(R.id.rvChoice);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.setOnChoiceListener(this);
        recyclerView.setAdapter(adapter);
        // Tied to the view lifecycle, so the callback is removed with the view.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
        // departmentStack outlives the view, so a rebuilt view reopens the last shown department
        // instead of the top; the top entry is added only once.
        if (departmentStack.isEmpty()) {
            Contacts.DataBean.DepartmentBean topDepartment = new Contacts.DataBean.DepartmentBean();
            topDepartment.setDepId("");
            topDepartment.setDepName("通讯录");
            departmentStack.add(topDepartment);
        }
        loadDepartment();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 搜索界面可能改了已选人员
        adapter.notifyDataSetChanged();
        // Enabled when ContactsCache holds at least one user or department.
        onSelectionChanged(!ContactsCache.getInstance().getUsers().isEmpty() || !ContactsCache.getInstance().getDepartments().isEmpty());
    }

    public void loadDepartment() {
        final Contacts.DataBean.DepartmentBean current = departmentStack.get(departmentStack.size() - 1);
        backCallback.setEnabled(departmentStack.size() > 1);
        StringBuilder path = new StringBuilder();
        for (Contacts.DataBean.DepartmentBean department : departmentStack) {
            // Joins the names: a stack of 通讯录, A and B gives "通讯录 > A > B".
            path.append(path.length() == 0 ? "" : " > ").append(department.getDepName());
        }
        tvPath.setText(path);
        // Disposes the previous department's request so a slow earlier response cannot overwrite
        // the rows of the department now shown.
        disposables.clear();
        disposables.add(model.fetchDepartments(null, current.getDepId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contacts -> {
                    List<Map<String, Object>> rows = new ArrayList<>();
                    if (contacts.getData() != null) {
                        rows.addAll(new app.search.SearchResultTransformer().convert("all",
                                contacts.getData().getUsers(), contacts.getData().getDepartments()));
                    }
                    adapter.setData(rows, ContactsCache.getInstance().getUsers(), ContactsCache.getInstance().getDepartments(), current);
                }, error -> {
                    error.printStackTrace();
                    // On failure the adapter still gets the current department, with no rows.
                    adapter.setData(new ArrayList<>(), ContactsCache.getInstance().getUsers(), ContactsCache.getInstance().getDepartments(), current);
                    Toast.makeText(requireContext(), "加载失败", Toast.LENGTH_SHORT).show();
                }));
    }

    @Override
    public ChoiceResult getChoiceResult() {
        ChoiceResult result = new ChoiceResult();
        // Copies taken at call time; later changes in ContactsCache do not alter the returned
        // result.
        result.setUserList(new ArrayList<>(ContactsCache.getInstance().getUsers()));
        result.setDepartmentList(new ArrayList<>(ContactsCache.getInstance().getDepartments()));
        return result;
    }

    /**
     * 当前部门全选与取消全选之间切换
     */
    @Override
    public void toggleSelectAll() {
        if (adapter.isAllSelected()) {
            adapter.unselectAll();
        } else {
            adapter.selectAll();
        }
    }

    @Override
    public void onDepartmentClick(Contacts.DataBean.DepartmentBean departmentBean) {
        // Pushing before loading makes the new department the last entry, which loadDepartment
        // reads as current and shows in the path.
        departmentStack.add(departmentBean);
        loadDepartment();
    }

    @Override
    public void onAllSelectedChanged(boolean enabled) {
        // The host's text changes only while this fragment is resumed and hosted by
        // ChoiceWithGroupActivity; other calls are dropped.
        if (getActivity() instanceof ChoiceWithGroupActivity && isResumed()) {
            ((ChoiceWithGroupActivity) getActivity()).updateConfirmText(enabled);
        }
    }

    @Override
    public void onSelectionChanged(boolean enabled) {
        // tvConfirmResult is null until onCreateView runs, so an earlier call is dropped.
        if (tvConfirmResult != null) {
            tvConfirmResult.setEnabled(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposes the pending department request with the view.
        disposables.clear();
        super.onDestroyView();
    }
}
