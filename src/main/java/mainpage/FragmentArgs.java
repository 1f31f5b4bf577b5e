package mainpage;

/**
 * Argument keys of the home page's fragments.
 */
public final class FragmentArgs {
    /** The news tab (a NewsTabBean.DataBean, Parcelable) that a news list fragment shows. */
    public static final String KEY_NEWS_TAB = "news_tab";

    private FragmentArgs() {
    }
}
