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
 * page hands back whole through the callback. With an OnActorSelectedListener only one person may
 * be chosen, and the pick goes to the listener.
 */
public class ActorFragment extends Fragment {
    public ActorFragmentContract.Callback callback;
    public JSONArray actors = new JSONArray();
    public JSONObject assignResult;
    public ListView listView;
    /** Set when one person at most may be chosen; each pick is handed to it. */
    public ActorListAdapter.OnActorSelectedListener onActorSelectedListener;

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
        listView.setChoiceMode(onActorSelectedListener != null ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(onActorSelectedListener != null ? new ActorListAdapter(inflater.getContext(), names)
                : new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject actor = actors.optJSONObject(position);
                if (assignResult == null) {
                    assignResult = new JSONObject();
                }
                try {
                    if (onActorSelectedListener != null) {
                        assignResult = new JSONObject().put(actor.optString("id"), actor);
                        onActorSelectedListener.onActorSelected(actor);
                    } else if (listView.isItemChecked(position)) {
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

    public void setOnActorSelectedListener(ActorListAdapter.OnActorSelectedListener onActorSelectedListener) {
        this.onActorSelectedListener = onActorSelectedListener;
    }

    /**
     * The one person picked on any page (or null), shown ticked when this page holds them.
     */
    public void setSelectedActor(JSONObject selectedActor) {
        JSONObject chosen = new JSONObject();
        try {
            if (selectedActor != null) {
                chosen.put(selectedActor.optString("id"), selectedActor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        syncAssignResult(chosen);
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
