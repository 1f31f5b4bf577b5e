/*
 * Builds the list as a bare RecyclerView in onCreateView. It then loads the cached work notices
 * for the selected org and user on the io scheduler and hands them to the adapter on the main
 * thread. The fragment is the adapter's item listener, but only date-row taps act; the message
 * callbacks are empty. The subscription is kept so that onDestroyView can cancel a load that is
 * still running.
 */
package notification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bootstrap.AppUtils;

import dao.NoticeDao;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import notice.NoticeMapper;

import noticemodel.DateItem;
import noticemodel.Message2;

import notification.ui.MessageAdapter;

/**
 * 工作通知列表页（/notification/worknoticelist 的页面内容）：缓存里当前用户的全部工作通知，最新在前；
 * 点开带地址的一条，在网页中打开。MainActivity 据此类型判断当前页是否为通知页。
 */
public class NotificationListFragment extends Fragment implements MessageAdapter.ItemActionListener {

    public MessageAdapter adapter;
    public Disposable disposable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new MessageAdapter(NoticeMapper.getSelectedUserId(), false, false);
        adapter.listener = this;
        list.setAdapter(adapter);
        // Read once into locals, so the background callable uses the selection as it was when the
        // view was created, even if the selection changes before the callable runs.
        String sysId = NoticeMapper.getSelectedOrgSysId();
        String userId = NoticeMapper.getSelectedUserId();
        disposable = Flowable.fromCallable(() -> NoticeDao.loadWorkNotices(sysId, userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // The load yields one complete snapshot, so it replaces the whole list and
                    // every row is redrawn.
                    adapter.items = items;
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
        return list;
    }

    @Override
    public void onDateClick(DateItem dateItem) {
        // A row whose noticeUrl is null or empty does nothing on tap.
        if (!TextUtils.isEmpty(dateItem.noticeUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", dateItem.noticeUrl);
            bundle.putString("title", dateItem.title);
            AppUtils.route("/base/web").putExtras(bundle).start(getContext());
        }
    }

    @Override
    public void onItemClick(Message2 message, View targetView) {
    }

    @Override
    public void onSwipeItemClick(Message2 message, View targetView) {
    }

    @Override
    public void onDeleteClick(Message2 message) {
    }

    @Override
    public void onDestroyView() {
        // Disposing keeps a late result from reaching the adapter after its RecyclerView has gone.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
