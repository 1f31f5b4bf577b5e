package actorlist;

import android.content.Context;
import android.widget.ArrayAdapter;

import org.json.JSONObject;

import java.util.List;

/**
 * The people of one actor group when only one person may be chosen (the inspection patrol's
 * assign screen): their names, one of which is ticked; the person ticked is handed on whole.
 */
public class ActorListAdapter extends ArrayAdapter<String> {

    public interface OnActorSelectedListener {
        void onActorSelected(JSONObject selectedItem);
    }

    public ActorListAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_single_choice, names);
    }
}
