/*
 * Merges a contacts JSON object's group, department and user arrays into one list, in that order,
 * and shows at most the first five entries in a RecyclerView. Each entry's view type comes from
 * whether it has a userId or a groupId. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder casts the holder back using the same type code. setData must run before the
 * list is queried, because getItemCount reads data directly.
 */
package app.contacts5;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.ecloudbase.widget.textview.CircleNameTextView;
import com.telrolia.module_qvideo.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsAdapter extends RecyclerView.Adapter {
    /**
     * Combined entries: groups first, then departments, then users. Each setData call builds a new
     * array to replace it.
     */
    public JSONArray data;

    /**
     * A null object leaves the previous data and display untouched. A missing array counts as zero
     * length, so 2 groups, no departmentList and 4 users give 6 entries.
     */
    public void setData(JSONObject object) {
        if (object == null) {
            return;
        }
        data = new JSONArray();
        JSONArray departmentArray = object.optJSONArray("departmentList");
        JSONArray userArray = object.optJSONArray("userList");
        JSONArray groupArray = object.optJSONArray("groupChoiceDataList");

        // The order of these three loops fixes the display order. With the five-row cap, groups
        // can push departments and users out of view.
        int groupLength = groupArray == null ? 0 : groupArray.length();
        for (int i = 0; i < groupLength; i++) {
            data.put(groupArray.optJSONObject(i));
        }

        int departmentLength = departmentArray == null ? 0 : departmentArray.length();
        for (int i = 0; i < departmentLength; i++) {
            data.put(departmentArray.optJSONObject(i));
        }

        int userLength = userArray == null ? 0 : userArray.length();
        for (int i = 0; i < userLength; i++) {
            data.put(userArray.optJSONObject(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Caps the rows at five, so with 8 entries only positions 0 to 4 are created and bound.
        if (data.length() > 5) {
            return 5;
        }
        return data.length();
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes are 0 for a group, 1 for a department and 2 for a user. optString returns an
        // empty string for a missing key, so an absent userId counts as empty. An entry with both
        // userId and groupId is a user, and one with neither is a department.
        JSONObject object = data.optJSONObject(position);
        if (TextUtils.isEmpty(object.optString("userId"))) {
            if (!TextUtils.isEmpty(object.optString("groupId"))) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the same entry, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int viewType = getItemViewType(position);
        JSONObject object = data.optJSONObject(position);
        if (viewType == 1) {
            DepartmentViewHolder departmentViewHolder = (DepartmentViewHolder) holder;
            departmentViewHolder.departmentNameView.setText(object.optString("depName"));
        } else if (viewType == 2) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The realName goes both to the avatar view and to the name label, and the avatar also
            // receives the sex value.
            userViewHolder.userInfoView.setOriText(object.optString("realName"));
            userViewHolder.userInfoView.setSexText(object.optString("sex"));
            userViewHolder.nameView.setText(object.optString("realName"));
        } else if (viewType == 0) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            groupViewHolder.groupNameView.setText(object.optString("groupName"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any code other than 0 or 1 gets the user layout. The view is inflated without attaching,
        // because RecyclerView attaches it itself.
        if (viewType == 0) {
            return new GroupViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_group, viewGroup, false));
        } else if (viewType == 1) {
            return new DepartmentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_department, viewGroup, false));
        } else {
            return new UserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_user, viewGroup, false));
        }
    }

    /**
     * Looks up its views once, when the holder is created, so binding only sets text.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupNameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupNameView = itemView.findViewById(R.id.tvGroupName);
        }
    }

    public class DepartmentViewHolder extends RecyclerView.ViewHolder {
        public TextView departmentNameView;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            departmentNameView = itemView.findViewById(R.id.tvDepName);
        }
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public CircleNameTextView userInfoView;
        public TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            userInfoView = itemView.findViewById(R.id.cntvAvatar);
            nameView = itemView.findViewById(R.id.tvName);
        }
    }

}
