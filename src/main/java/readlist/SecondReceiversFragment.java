package readlist;

/**
 * The receivers of the notice who have not read (or not confirmed) it yet; second tab.
 */
public class SecondReceiversFragment extends FirstReceiversFragment {
    @Override
    public boolean done() {
        return false;
    }
}
