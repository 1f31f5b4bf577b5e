/*
 * Shows each status object of the array as a padded text row with its statusName. Each row is
 * tagged with that same JSONObject, so a listener can read the chosen status straight from the
 * view; positions also serve as ids.
 */
package signin5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;

/**
 * The statuses of the upload form's spinner; each row carries its status JSONObject as its tag.
 */
public class OptionSpinnerAdapter extends BaseAdapter {
    /**
     * Held by reference: getCount reads its length on each call.
     */
    public final JSONArray statuses;

    public OptionSpinnerAdapter(JSONArray statuses) {
        this.statuses = statuses;
    }

    @Override
    public int getCount() {
        return statuses.length();
    }

    @Override
    public Object getItem(int position) {
        return statuses.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused only when it is a TextView; otherwise a new row is built.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setPadding(16, 16, 16, 16);
        row.setText(statuses.optJSONObject(position).optString("statusName"));
        row.setTag(statuses.optJSONObject(position));
        return row;
    }
}
