/*
 * Turns a list of organizations into rows showing each name and, in quick-switch mode, a check
 * mark beside the organization that is currently selected. The activity pushes data and the mode
 * in through updateData and receives taps through OnOrgClickListener. In quick-switch mode a tap
 * on the already selected organization is dropped, so no switch is asked for.
 */
package com.telrolia.module_login.orgchoice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolia.module_login.R;
import com.telrolia.module_login.api.bean.Org;

import java.util.List;

/**
 * 组织列表适配器
 */
public class OrgListAdapter extends RecyclerView.Adapter<OrgListAdapter.OrgViewHolder> {
    public List<Org.DataBean> orgList;
    public Org.DataBean selectedOrg;
    public boolean toggleMode;// 是否是快速机构切换模式
    public OnOrgClickListener listener;

    public void setListener(OnOrgClickListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list reference is kept as it is and every row is redrawn. A null list shows
     * zero rows through getItemCount.
     */
    public void updateData(List<Org.DataBean> datas, Org.DataBean selectedOrg, boolean toggleMode) {
        this.orgList = datas;
        this.selectedOrg = selectedOrg;
        this.toggleMode = toggleMode;
        notifyDataSetChanged();
    }

    @Override
    public OrgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.n, parent, false));
    }

    @Override
    public void onBindViewHolder(OrgViewHolder holder, int position) {
        final Org.DataBean org = orgList.get(position);
        // A row counts as selected only when both the sysId and the test flag match. So one sysId
        // listed once with isOpenTest true and once with false gives two rows, and only one of
        // them is checked. Outside this mode, the icon set in the holder's constructor is left
        // unchanged.
        if (toggleMode) {
            // A selection without a sysId matches no row.
            if (selectedOrg != null && selectedOrg.getSysId() != null && selectedOrg.getSysId().equals(org.getSysId()) && selectedOrg.isOpenTest() == org.isOpenTest()) {
                holder.iconView.setImageResource(R.mipmap.i);
            } else {
                holder.iconView.setImageDrawable(null);
            }
        }

        holder.nameView.setText(org.getSysName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是快速机构切换模式
                if (toggleMode) {
                    // Unlike the check-mark test, an empty sysId here also counts as no selection.
                    // The tap is then passed on even if the row's sysId is empty too.
                    if (selectedOrg != null && !TextUtils.isEmpty(selectedOrg.getSysId()) && selectedOrg.getSysId().equals(org.getSysId()) && selectedOrg.isOpenTest() == org.isOpenTest()) {
                        //机构一样，则直接return
                        return;
                    }
                }
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onOrgItemClick(org);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return orgList == null ? 0 : orgList.size();
    }

    public class OrgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        /**
         * As an inner class, the holder reads the adapter's current toggleMode when it is built.
         * In normal mode the default icon is set once here and is never changed while binding.
         */
        public OrgViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.u0);
            iconView = itemView.findViewById(R.id.z);
            if (!toggleMode) {
                iconView.setImageResource(com.telrolia.ecloudbase.R.mipmap.b);
            }
        }
    }

    public interface OnOrgClickListener {
        void onOrgItemClick(Org.DataBean org);
    }

}
