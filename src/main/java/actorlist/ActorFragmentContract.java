package actorlist;

import org.json.JSONObject;

/**
 * How an ActorFragment hands the chosen assignees to its screen.
 */
public interface ActorFragmentContract {

    interface Callback {
        void setAssignResult(JSONObject assignResult);
    }
}
