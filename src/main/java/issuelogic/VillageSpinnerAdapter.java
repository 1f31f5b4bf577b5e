/*
 * Feeds a spinner with a list of village entries and shows each entry's name in the platform's
 * stock dropdown row. getItem hands back the entry itself, and the item id is just the position.
 */
package issuelogic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrolia.module_ytinspect.api.bean.VillageBean;

import java.util.List;

/** The villages (points) the issue may be reported at, by name. */
public class VillageSpinnerAdapter extends BaseAdapter {
    private final Context context;
    private final List<VillageBean.VillageData> villages;

    public VillageSpinnerAdapter(Context context, List<VillageBean.VillageData> villages) {
        this.context = context;
        this.villages = villages;
    }

    @Override
    public int getCount() {
        return villages.size();
    }

    @Override
    public Object getItem(int position) {
        return villages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id stops matching its entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when the spinner passes one back, so only new rows are inflated.
        // The cast holds because simple_spinner_dropdown_item's root is a CheckedTextView, which
        // is a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        view.setText(villages.get(position).getName());
        return view;
    }
}
