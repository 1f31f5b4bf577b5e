/*
 * Shows the sub-menus of one workbench menu group, reusing WorkbenchFragment's MenuAdapter and the
 * workbench_fragment layout, whose root must be a RecyclerView.
 */
package subgroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_workbench.R;

import menudata.MenuStore;
import menuentity.MenuEntity;
import workbench.WorkbenchFragment;

/**
 * 工作台菜单分组页的内容：参数 parent_workbenchmenu 所指分组菜单的下级菜单。
 */
public class SubGroupFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.workbench_fragment, container, false);
        WorkbenchFragment.MenuAdapter adapter = new WorkbenchFragment.MenuAdapter(this);
        adapter.attach(list, 4);
        // Without arguments or without a parent_workbenchmenu entry, setMenus is never called.
        MenuEntity parent = getArguments() == null ? null : getArguments().getParcelable("parent_workbenchmenu");
        if (parent != null) {
            // Sub-menus are looked up by the parent's appId, depId, userId and menuId together.
            adapter.setMenus(MenuStore.getSubMenus(parent.appId, parent.depId, parent.userId, parent.menuId));
        }
        return list;
    }
}
