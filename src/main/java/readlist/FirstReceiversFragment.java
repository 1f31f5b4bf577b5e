/*
 * Builds a scrolling column of plain text rows for one notice's receivers, fetched from the
 * receipt endpoint with the selected org's sys id. done() chooses both the list taken from the
 * response and the host tab that gets the count, so the subclass changes only that method. The
 * request starts in onCreateView, and the subscription is disposed in onDestroyView.
 */
package readlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import api.LoginApi;

import app.common2.AppContext;

import com.telrolia.module_notification.api.bean.Receipt;
import com.telrolia.module_notification.readaction.ReceiversReadActivity;

import dao.NoticeDao;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import network.ApiClient;

import notice.NoticeMapper;

import noticemodel.Message2;

import java.util.List;

/**
 * The receivers of the notice "noticeId" who have read it (or confirmed it, when it asks for
 * receipt); the count goes to the host's first tab.
 */
public class FirstReceiversFragment extends Fragment {
    public LinearLayout listView;
    public Disposable disposable;

    /** True for the receivers who have read or confirmed, false for the others. */
    public boolean done() {
        // Called inside the response handler, so the one answer picks both the list shown and the
        // tab count it sets.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listView);
        // With no arguments, the notice id is an empty string.
        loadReceivers(getArguments() == null ? "" : getArguments().getString("noticeId", ""));
        return scrollView;
    }

    public void loadReceivers(String noticeId) {
        String sysId = NoticeMapper.getSelectedOrgSysId();
        // A notice that is missing from the local store counts as not needing a receipt, so the
        // request asks for reads.
        Message2 notice = NoticeDao.queryNotice(sysId, NoticeMapper.getSelectedUserId(), noticeId);
        // Type 0 answers confirmations, 1 reads.
        int type = notice != null && notice.needReceipt ? 0 : 1;
        // The version from the account provider replaces the '@'. For example, version 3 gives the
        // selected API base followed by /ecloud/api/v3/notice/receipt.
        String url = NoticeMapper.getSelectedApiUrl() + "/ecloud/api/v@/notice/receipt".replace("@", "" + AppContext.getAccountProvider().getEpAppVersion());
        // The request runs on the io scheduler and the handler runs on the main thread, where it
        // can add views.
        disposable = ApiClient.getInstance().create(LoginApi.class).receipt(url, noticeId, sysId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(receipt -> {
                    // If there is no data, or the view is already destroyed (listView cleared in
                    // onDestroyView), the method returns with no rows added and no tab count set.
                    if (receipt.getData() == null || receipt.getData().isEmpty() || listView == null) {
                        return;
                    }
                    // Only the first entry of the response is read.
                    Receipt.DataBean data = receipt.getData().get(0);
                    List<Receipt.ReceiverBean> receivers = done() ? data.getDone() : data.getUndone();
                    // A null list counts as 0, so no rows are added and the tab still gets 0.
                    int count = receivers == null ? 0 : receivers.size();
                    for (int i = 0; i < count; i++) {
                        TextView row = new TextView(listView.getContext());
                        // The padding is in raw pixels and is not scaled by screen density.
                        row.setPadding(40, 30, 40, 30);
                        row.setText(receivers.get(i).getUserName() + "  " + receivers.get(i).getDepName());
                        listView.addView(row);
                    }
                    // Counts go to the host only when it is a ReceiversReadActivity; any other
                    // host still gets the rows.
                    if (getActivity() instanceof ReceiversReadActivity) {
                        if (done()) {
                            ((ReceiversReadActivity) getActivity()).setFirstTabCount(count);
                        } else {
                            ((ReceiversReadActivity) getActivity()).setSecondTabCount(count);
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // The toast is skipped once the fragment is detached and getContext returns
                    // null.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "获取接收人失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops a pending response from adding rows to a view that is gone, and clearing
        // listView makes any late result return early.
        if (disposable != null) {
            disposable.dispose();
        }
        listView = null;
    }
}
