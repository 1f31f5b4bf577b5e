package host;

/**
 * The main screen as the pages in its tabs see it: they can switch to another tab and ask which
 * tab is showing.
 */
public interface MainPageHost {

    /**
     * 切换到路由为 route 的标签；name 为空时取第一个，否则按名称（忽略大小写）
     */
    void selectTab(String route, String name);

    /**
     * 当前选中标签的名称
     */
    String getCurrentTabName();
}
