package notification;

import androidx.fragment.app.Fragment;

/**
 * 工作通知列表页。页面本身由通知模块（issue 5）实现，这里只有 MainActivity 用到的类型
 * （当前页为通知页时不刷新公告状态）。
 */
public class NotificationListFragment extends Fragment {
}
