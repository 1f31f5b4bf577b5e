package actorlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One actor group of the assign screen: the people of "actor_data" (id, key, name, type), any of
 * whom may be chosen. The choice of all pages is one object, keyed by the person's id, which each
 * page hands back whole through the callback.
 */
public class ActorFragment extends Fragment {
    public ActorFragmentContract.Callback callback;
    public JSONArray actors = new JSONArray();
    public JSONObject assignResult;
    public ListView listView;

    public void setCallback(ActorFragmentContract.Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            actors = new JSONArray(requireArguments().getString("actor_data", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < actors.length(); i++) {
            names.add(actors.optJSONObject(i).optString("name"));
        }
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject actor = actors.optJSONObject(position);
                if (assignResult == null) {
                    assignResult = new JSONObject();
                }
                try {
                    if (listView.isItemChecked(position)) {
                        assignResult.put(actor.optString("id"), actor);
                    } else {
                        assignResult.remove(actor.optString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.setAssignResult(assignResult);
                }
            }
        });
        showChecks();
        return listView;
    }

    /**
     * The choice made on the other pages, shown when this page comes up.
     */
    public void syncAssignResult(JSONObject assignResult) {
        this.assignResult = assignResult;
        showChecks();
    }

    private void showChecks() {
        if (listView == null) {
            return;
        }
        for (int i = 0; i < actors.length(); i++) {
            listView.setItemChecked(i, assignResult != null && assignResult.has(actors.optJSONObject(i).optString("id")));
        }
    }
}
