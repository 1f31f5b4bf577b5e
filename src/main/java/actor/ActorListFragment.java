/*
 * Shows the actors passed as a JSON array string under "actor_array" as a single-choice list of
 * their names, and keeps the one last tapped. onCreateView parses the argument, builds the names
 * in array order and sets the click listener, so a list position is also an array index. getResult
 * then returns what the last tap stored.
 */
package actor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The actors of one workflow step (the "actor_array" argument); one may be chosen, and
 * getResult gives it (null until one is chosen).
 */
public class ActorListFragment extends Fragment {
    public JSONArray actors = new JSONArray();
    public JSONObject result;
    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A missing bundle or key parses as "[]". On a parse error the exception is only
            // printed, and actors keeps its earlier value, which is an empty array on first
            // creation.
            actors = new JSONArray(getArguments() == null ? "[]" : getArguments().getString("actor_array", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < actors.length(); i++) {
            names.add(actors.optJSONObject(i).optString("name"));
        }
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, names));
        // Each tap replaces result with the actor object at that position. Nothing clears it, so
        // getResult returns the most recent tap.
        listView.setOnItemClickListener((parent, view, position, id) -> result = actors.optJSONObject(position));
        return listView;
    }

    public JSONObject getResult() {
        return result;
    }
}
