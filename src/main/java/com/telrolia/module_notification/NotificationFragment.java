/*
 * Drives the notification list screen. onCreateView creates and attaches NotificationPresenter,
 * reads the page title, builds the top bar, refresh layout, type options and message list, and
 * registers for event-bus messages and connectivity broadcasts, which onDestroyView removes. User
 * actions such as picking a type, pulling to refresh, deleting or opening a notice are passed to
 * the presenter or start other activities. The presenter answers through the NotificationView
 * methods: it fills the adapter, ends the refresh, or toggles the empty and no-network views. The
 * selected index in typeAdapter is the shared state: resuming, returning from a detail screen,
 * retry and badge refresh all reload with it.
 */
package com.telrolia.module_notification;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenter.NotificationPresenter;
import presenter.NotificationView;

import host.TitleHost;
import notification.ui.MessageAdapter;
import notification.ui.TextOptionAdapter;

import com.didi.drouter.annotation.Router;
import com.telrolia.ecloudbase.widget.swip.SwipeRecylerView;
import com.telrolia.module_notification.detail.DetailActivity;
import com.telrolia.module_notification.qrcode.QrCodeActivity;
import com.telrolia.module_notification.send.EditActivity;
import com.telrolia.module_notification.widget.layout.NotificationContainerLayout;
import com.telrolia.widget.view.AlphaImageButton;

import noticemodel.DateItem;
import noticemodel.Message2;

import java.util.List;

import router.RouteRequestBuilder;

import app.base.BaseMvpFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.bootstrap.AppUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.util.ScreenUtil;

import event.EventMessage;

import dialog.MessageDialog;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.widget.DividerDecoration;

/**
 * 消息首页
 */
@Router(path = "/notification/entry")
public class NotificationFragment extends BaseMvpFragment<NotificationPresenter> implements NotificationView, View.OnClickListener, TextOptionAdapter.OptionSelectListener, NotificationContainerLayout.OnTypeVisibleChangedListener, MessageAdapter.ItemActionListener, OnRefreshListener {

    /**
     * Replaced on every onCreateView and unregistered from the app context in onDestroyView. The
     * same instance must be used for both calls.
     */
    public NetworkChangeReceiver networkReceiver;

    /**
     * Found in onCreateView before initViews, so applyThemeColor can tint it. It is null until
     * then.
     */
    public AlphaImageButton editButton = null;
    /**
     * Set in initViews. Every presenter callback and click handler below dereferences it, so they
     * assume the view has been created.
     */
    public NotificationContainerLayout containerLayout;
    public TextOptionAdapter typeAdapter;
    public MessageAdapter notificationAdapter;
    public ImageView arrowImage;
    //当前界面顶部标题
    public String title;

    public void openQrCodeScan() {
        startActivity(new Intent(getActivity(), QrCodeActivity.class));
    }

    @Override
    public void onRefreshFailed() {
        // Ends the refresh as failed but keeps pull-to-refresh enabled, so the user can pull
        // again.
        containerLayout.getRefreshLayout().finishRefresh(false);
        containerLayout.getRefreshLayout().setEnableRefresh(true);
    }

    /**
     * 初始化消息类型容器
     */
    public final void initTypeContainer(View view) {
        // Lets onTypeVisibleChanged flip the arrow icon whenever the type list opens or closes.
        containerLayout.setOnTypeVisiableChangedListener(this);
        view.findViewById(R.id.imgEdit).setOnClickListener(this);
        RecyclerView typeRecylerView = containerLayout.getTypeContainer();
        typeRecylerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        typeRecylerView.addItemDecoration(new DividerDecoration(view.getContext(), LinearLayoutManager.VERTICAL, R.drawable.base_divider_line, false));
        typeRecylerView.setHasFixedSize(true);
        typeAdapter = new TextOptionAdapter();
        typeAdapter.setListener(this);
        typeRecylerView.setAdapter(typeAdapter);
        // The positions 0 to 4 of these five options are the indices onOptionSelected passes to
        // presenter.loadNotices, so reordering them changes what each row loads. The first, fourth
        // and fifth entries append title, which initTitle must already have set.
        typeAdapter.setOptions(new String[]{AppUtils.getContext().getString(R.string.notification_notice_all) + title,
                AppUtils.getContext().getString(R.string.notification_notice_mysend),
                AppUtils.getContext().getString(R.string.notification_notice_myreceive),
                AppUtils.getContext().getString(R.string.notification_notice_unread) + title,
                AppUtils.getContext().getString(R.string.notification_notice_unconfirm) + title});

        //初始化消息容器
        SwipeRecylerView recylerView = (SwipeRecylerView) containerLayout.getNotificationContainer();
        recylerView.setHasFixedSize(true);
        recylerView.addItemDecoration(new DividerDecoration(view.getContext(), LinearLayoutManager.VERTICAL, R.drawable.notification_divider_transparent_height_common_padding, true));
        recylerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The user id and login state are read once, when the adapter is built. Nothing in this
        // class updates them afterwards.
        notificationAdapter = new MessageAdapter(presenter.getUserId(), presenter.isLoggedIn(), true);
        notificationAdapter.setListener(this);
        recylerView.setAdapter(notificationAdapter);
    }

    /**
     * 应用全局主题色
     */
    public final void applyThemeColor() {
        try {
            // The resource tint is applied first. If the config has no theme object, has an empty
            // global color, or fails to parse, the button keeps this tint.
            editButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.theme_color)));
            String config = AppUtils.getAccountProvider().getConfig();
            JSONObject jsonObject = new JSONObject(config);
            JSONObject themeObject = jsonObject.optJSONObject("theme");
            if (themeObject != null) {
                // optString gives an empty string for a missing key, which the isEmpty check
                // skips. A value such as "#1E88E5" goes to Color.parseColor.
                String themeColor = themeObject.optString("global");
                if (!TextUtils.isEmpty(themeColor)) {
                    editButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    public final void initTopBar(View view) {
        View topBarView = view.findViewById(R.id.topBar);
        // The bar grows by the status-bar height and pads its content down by the same amount. For
        // example, a 48 px title bar with a 24 px status bar becomes 72 px tall with 24 px top
        // padding.
        topBarView.getLayoutParams().height = view.getContext().getResources().getDimensionPixelSize(R.dimen.base_titlebar_height) + ScreenUtil.getStatusBarHeight(view.getContext());
        topBarView.setPadding(0, ScreenUtil.getStatusBarHeight(view.getContext()), 0, 0);
        //标题点击
        topBarView.findViewById(R.id.llTitleContaier).setOnClickListener(this);
        arrowImage = topBarView.findViewById(R.id.imgArrow);
        //二维码扫描
        topBarView.findViewById(R.id.imgQrCodeScan).setOnClickListener(this);
    }

    /**
     * 初始化界面
     */
    public final void initViews(View contentView) {
        // applyThemeColor needs editButton, which onCreateView assigns before calling this.
        initTopBar(contentView);
        applyThemeColor();
        containerLayout = contentView.findViewById(R.id.notificationContainerLayout);
        containerLayout.getRefreshLayout().setEnableRefresh(true);
        containerLayout.getRefreshLayout().setEnableOverScrollDrag(true);
        // Passes the fragment itself, which implements OnRefreshListener; its onRefresh calls refreshNotices.
        containerLayout.getRefreshLayout().setOnRefreshListener(this);
        // The listener is set just above, so this refresh, delayed by 200 ms, reaches onRefresh
        // and loads notices on first display.
        containerLayout.getRefreshLayout().autoRefresh(200);
        // Runs last because it needs containerLayout from above and title from initTitle.
        initTypeContainer(contentView);
    }

    /**
     * 注册网络状态监听
     */
    public final void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Registered on the application context rather than the fragment's, so onDestroyView must
        // unregister it from that same context.
        AppUtils.getContext().registerReceiver(networkReceiver, filter);
    }

    /**
     * 类型被点击
     */
    @Override
    public void onOptionSelected(int index) {
        // Each index from 0 to 4 is passed unchanged to loadNotices. Any other index only closes
        // the list and loads nothing.
        containerLayout.hideTypeList();
        if (index == 0) {
            presenter.loadNotices(0);
        } else if (index == 1) {
            presenter.loadNotices(1);
        } else if (index == 2) {
            presenter.loadNotices(2);
        } else if (index == 3) {
            presenter.loadNotices(3);
        } else if (index == 4) {
            presenter.loadNotices(4);
        }
    }

    /**
     * 显示删除消息确认框
     */
    @Override
    public void onDeleteClick(Message2 noticeItem) {
        // When the user is not logged in, the click does nothing.
        if (presenter.isLoggedIn()) {
            MessageDialog confirmDialog = new MessageDialog();
            String content = getString(R.string.notification_delete);
            // When the current user is the sender, the revoke text replaces the delete text.
            // Confirming calls deleteNotice in both cases.
            if (presenter.getUserId().equals(noticeItem.senderId)) {
                content = getString(R.string.notification_revoke);
            }
            // Both listeners capture the same dialog, so either button closes it. Only the confirm
            // button asks the presenter to delete.
            confirmDialog.setMessage(content).setButtonText(getString(R.string.notification_confirm), getString(R.string.notification_cancel)).setButtonListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.deleteNotice(noticeItem);
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }).show(getChildFragmentManager());
        }
    }

    @Override
    public void onTypeVisibleChanged(boolean visible) {
        if (visible) {
            arrowImage.setImageResource(R.mipmap.notification_arrow_up);
        } else {
            arrowImage.setImageResource(R.mipmap.notification_arrow_down);
        }
    }

    @Override
    public void onRefreshDone() {
        // Mirrors onRefreshFailed but reports success to the refresh header.
        containerLayout.getRefreshLayout().finishRefresh(true);
        containerLayout.getRefreshLayout().setEnableRefresh(true);
    }

    @Override
    public void onDateClick(DateItem noticeType) {
        RouteRequestBuilder.of("/notification/worknoticelist").navigate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act. Request 1 comes from EditActivity and reloads through a pull
        // refresh. Request 2 comes from DetailActivity and reloads the selected type.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // containerLayout is still null if the view was never created, and then no refresh is
            // started.
            if (containerLayout != null) {
                containerLayout.getRefreshLayout().autoRefresh();
            }
        } else if (requestCode == 2) {
            onOptionSelected(typeAdapter.getSelectedIndex());
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.llTitleContaier) {
            if (containerLayout.isTypeListVisible()) {
                containerLayout.hideTypeList();
            } else {
                containerLayout.showTypeList();
            }
        } else if (viewId == R.id.imgEdit) {
            Intent intent = new Intent(v.getContext(), EditActivity.class);
            intent.putExtra("Title", title);
            startActivityForResult(intent, 1);
        } else if (viewId == R.id.imgQrCodeScan) {
            openQrCodeScan();
        } else if (viewId == R.id.btnBack) {
            Activity activity = requireActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must be attached before initViews, because initTypeContainer reads its
        // user id and login state.
        presenter = new NotificationPresenter();
        presenter.attachView(this);
        // Paired with the unregister in onDestroyView, so event subscription follows the view's
        // lifetime.
        EventMessage.register(this);
        // Inflated without a parent, so the root view gets no layout params from a container.
        View contentView = inflater.inflate(R.layout.notification_fragment_notification, null, false);
        // Must run before initViews so that title is set when the type options are built.
        initTitle(contentView);
        contentView.findViewById(R.id.btnBack).setOnClickListener(this);
        editButton = contentView.findViewById(R.id.imgEdit);
        initViews(contentView);
        registerNetworkReceiver();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventMessage.unregister(this);
        // Removes the receiver registered in this view's onCreateView, keeping one registration
        // per created view.
        AppUtils.getContext().unregisterReceiver(networkReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleMessage(EventMessage emb) {
        // Only this action triggers a refresh. Other event actions are ignored.
        if (emb.getAction().equals("notification_msg_op_notice_refresh")) {
            containerLayout.getRefreshLayout().autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Called for both a user pull and autoRefresh. The header stays in its refreshing state
        // until onRefreshDone or onRefreshFailed finishes it.
        presenter.refreshNotices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the selected type on every resume, so changes made on other screens appear when
        // the user comes back.
        onOptionSelected(typeAdapter.getSelectedIndex());
    }

    @Override
    public void showLoading() {
        containerLayout.showNoNetwork();
    }

    @Override
    public void dismissLoading() {
        containerLayout.hideNoNetwork();
    }

    @Override
    public void hideTypeContainer() {
        containerLayout.hideEmptyView();
    }

    @Override
    public void showEmptyState() {
        containerLayout.showEmptyView();
    }

    /**
     * 通知APP消息提醒刷新
     */
    @Override
    public void sendBadgeUpdate() {
        // Tells other subscribers that badge counts may have changed. The route extra names this
        // screen's entry.
        EventMessage eventMessage = new EventMessage("app_msg_op_budge_num_update");
        eventMessage.putExtra("route", "/notification/entry");
        EventMessage.post(eventMessage);
    }

    /**
     * 消息删除成功
     */
    @Override
    public void onNoticeDeleted(Message2 item) {
        //刷新badge
        sendBadgeUpdate();
        // The item is removed locally without a reload. Once the last item is gone, the empty view
        // is shown.
        notificationAdapter.removeItem(item);
        if (notificationAdapter.items.size() < 1) {
            showEmptyState();
        }

    }

    @Override
    public void showDeleteFailTip() {
        Toast.makeText(getContext(), getString(R.string.notification_delete_fail_tip), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRetry() {
        // Retry and badge refresh both reload whichever type typeAdapter currently marks as
        // selected.
        onOptionSelected(typeAdapter.getSelectedIndex());
    }

    @Override
    public void onBadgeRefresh() {
        onOptionSelected(typeAdapter.getSelectedIndex());
    }

    @Override
    public void onItemClick(Message2 item, View v) {
        // Plain clicks and swipe-row clicks open the same detail screen.
        openNoticeDetail(item, v);
    }

    @Override
    public void onSwipeItemClick(Message2 item, View v) {
        openNoticeDetail(item, v);
    }

    /**
     * 打开通知详情界面
     *
     * @param item 通知
     */
    @Override
    public void openNoticeDetail(Message2 item, View sender) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        Bundle bundle = new Bundle();
        // Only the notice id is passed, under the key "noticeId".
        bundle.putString("noticeId", item.noticeId);
        intent.putExtras(bundle);
        // Request code 2 makes onActivityResult reload the selected type when the detail screen
        // returns RESULT_OK.
        startActivityForResult(intent, 2);
    }

    /**
     * 消息加载成功
     */
    @Override
    public void onNoticesLoaded(List list) {
        // The list from the presenter replaces the adapter's items as a whole.
        notificationAdapter.setItems(list);
    }

    /**
     * A non-static inner class so it can reach containerLayout. It shows the no-network view when
     * there is no active network or that network is not available, and hides it otherwise.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) AppUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                containerLayout.hideNoNetwork();
            } else {
                containerLayout.showNoNetwork();
            }
        }
    }

    /**
     * 初始化标题栏内容
     */
    public final void initTitle(View view) {
        if (getActivity() instanceof TitleHost) {
            // A hosting activity that implements TitleHost supplies the title. Otherwise a fixed
            // default is used.
            title = ((TitleHost) getActivity()).getPageTitle();
        } else {
            title = "通知";
        }
        TextView titleView = view.findViewById(R.id.tvTitle);
        titleView.setText(title);
    }
}
