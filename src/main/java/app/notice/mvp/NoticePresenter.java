/*
 * Drives the notice screen. It loads a notice from the cache or from the server, shows it, and for
 * the sender follows up with read or confirmation counts. Work runs on io threads and switches to
 * the main thread before touching the view. Each subscription goes into disposables except the
 * delayed cache read mark. Confirming removes the cached notice, and marking read updates the
 * server where supported before the cache is updated.
 */
package app.notice.mvp;

import io.reactivex.disposables.Disposable;
import noticemodel.Message2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.common2.AppContext;
import app.net.error.ErrorHandlers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import com.telrolia.ecloudbase.api.bean.BaseHttpBean;
import com.telrolia.ecloudbase.common.EPConfigBean;
import com.telrolia.ecloudbase.common.EPConfigStore;
import com.telrolia.module_notification.api.bean.NoticeDetail;
import com.telrolia.module_notification.api.bean.Receipt;
import com.telrolia.module_notification.api.bean.UpdateConfirmed;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import notice.NoticeMapper;
import app.base.BasePresenter2;
import org.reactivestreams.Publisher;
import java.util.concurrent.TimeUnit;
import io.reactivex.schedulers.Schedulers;

public class NoticePresenter extends BasePresenter2<NoticeView, NoticeModel> {
    @Override
    public NoticeModel createModel() {
        return new NoticeModel();
    }

    /**
     * Reads the cache first. The emitter sends one state holding the cached notice or null, and
     * only on a miss is the detail fetched, built into a Message2 and saved. The first open of an
     * id therefore makes a request, and later opens read the cache.
     */
    public void loadNotice(final String noticeId) {
        view.showLoading();
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<NoticeLoadState>() {
            @Override
            public void subscribe(FlowableEmitter<NoticeLoadState> emitter) throws Exception {
                NoticeLoadState loadState = new NoticeLoadState();
                loadState.notice = model.getCachedNotice(noticeId);
                emitter.onNext(loadState);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<NoticeLoadState, Publisher<NoticeLoadState>>() {
                    @Override
                    public Publisher<NoticeLoadState> apply(NoticeLoadState state) throws Exception {
                        // Runs on the io thread set by subscribeOn, where the blocking fetch is
                        // allowed. A null detail becomes an error, so the map below never builds
                        // from null.
                        if (state.notice == null) {
                            state.noticeDetail = model.getNoticeDetail(noticeId);
                            if (state.noticeDetail == null) {
                                return Flowable.error(new IllegalStateException("Notice detail is empty"));
                            }
                        }
                        return Flowable.just(state);
                    }
                })
                .compose(ErrorHandlers.toastErrors(AppContext.getApplication()))
                .observeOn(Schedulers.io())
                .map(new Function<NoticeLoadState, Message2>() {
                    @Override
                    public Message2 apply(NoticeLoadState state) throws Exception {
                        // Saving the built notice lets later opens, and the re-read in
                        // fetchReceipts, find this row.
                        if (state.notice == null) {
                            state.notice = NoticeMapper.buildNoticeDetail(noticeId, state.noticeDetail);
                            model.saveNotice(state.notice);
                        }
                        return state.notice;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Message2>() {
                    @Override
                    public void accept(Message2 notice) throws Exception {
                        view.hideLoading();
                        view.showNotice(notice);
                        // The sender sees the read/confirm counts; a receiver gets a tip while unconfirmed
                        if (NoticeMapper.getSelectedUserId().equals(notice.senderId)) {
                            if (notice.needReceipt) {
                                view.showUnreadCount(notice.readCount, notice.totalCount, true);
                                fetchReceipts(notice.noticeId, true);
                            } else {
                                // Without receipts, the sender sees counts only when the config is
                                // loaded and enables unread checks. A null config shows nothing.
                                EPConfigBean config = EPConfigStore.INSTANCE.getConfig();
                                if (config != null && config.getCheckUnreadEnable()) {
                                    view.showUnreadCount(notice.readCount, notice.totalCount, false);
                                    fetchReceipts(notice.noticeId, false);
                                }
                            }
                        } else if (notice.needReceipt) {
                            // A receiver gets only this tip, and only while unconfirmed. Notices
                            // without receipts show nothing extra to receivers.
                            if (!notice.confirmed) {
                                view.showUnreadTip();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Hides the loader so it does not stay up after a failure.
                        view.hideLoading();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Reports the confirmation for the selected user, then deletes the cached copy so the next
     * loadNotice fetches the detail again.
     */
    public void confirmNotice(final String noticeId) {
        view.showLoading();
        Disposable disposable = model.reportReceiver(noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<UpdateConfirmed, UpdateConfirmed>() {
                    @Override
                    public UpdateConfirmed apply(UpdateConfirmed updateConfirmed) throws Exception {
                        // Runs only after the server accepted the confirmation, so the cached
                        // notice stays if the request fails.
                        model.removeCachedNotice(noticeId);
                        return updateConfirmed;
                    }
                })
                .compose(ErrorHandlers.toastErrorsExceptPassword(AppContext.getApplication()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateConfirmed>() {
                    @Override
                    public void accept(UpdateConfirmed updateConfirmed) throws Exception {
                        view.showConfirmedCount();
                        view.hideLoading();
                        view.showConfirmSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * With ep app version 3 or higher, the server is told first, and the cached row is then marked
     * read whether that request succeeds or fails. Older versions update only the cache.
     */
    public void readNoticeThenRefresh(String noticeId) {
        if (model.supportsReceipt()) {
            Disposable disposable = model.markNoticeRead(noticeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe(new Consumer<BaseHttpBean>() {
                        @Override
                        public void accept(BaseHttpBean baseHttpBean) throws Exception {
                            markReadDelayed(noticeId);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            markReadDelayed(noticeId);
                        }
                    });
            disposables.add(disposable);
        } else {
            markReadDelayed(noticeId);
        }
    }

    /**
     * Marks the cached row read after 100 ms. The empty string is returned because an RxJava 2 map
     * may not emit null.
     */
    public void markReadDelayed(final String noticeId) {
        // Not added to disposables, so it still runs after the screen is torn down.
        Flowable.just(noticeId).delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).map(new Function<String, Object>() {
            @Override
            public Object apply(String noticeId) throws Exception {
                model.setCachedRead(noticeId);
                return "";
            }
        }).subscribe();
    }

    /**
     * Requests the receipt counts, writes them into the cache, then re-reads the row. The filter
     * lets only the sender's notice reach the view. After the error composer, failures are only
     * printed.
     */
    public final void fetchReceipts(final String noticeId, final boolean showAll) {
        Disposable disposable = model.fetchReceipt(noticeId, showAll)
                .subscribeOn(Schedulers.io())
                .compose(ErrorHandlers.<Receipt>toastErrorsExceptPassword(AppContext.getApplication()))
                .observeOn(Schedulers.io())
                .map(new Function<Receipt, Message2>() {
                    @Override
                    public Message2 apply(Receipt receipt) throws Exception {
                        // Writing before reading means the view shows the cached figures,
                        // including a cached total kept when the server sends none.
                        model.updateReceiptCounts(receipt, showAll);
                        return model.getCachedNotice(noticeId);
                    }
                })
                .filter(new Predicate<Message2>() {
                    @Override
                    public boolean test(Message2 message2) throws Exception {
                        if (NoticeMapper.getSelectedUserId().equals(message2.senderId)) return true;
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Message2>() {
                    @Override
                    public void accept(Message2 message2) throws Exception {
                        view.showUnreadCount(message2.readCount, message2.totalCount, showAll);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Carries either the cache hit or the fetched detail between the load steps. notice stays null
     * until the build step fills it on a miss.
     */
    public class NoticeLoadState {
        public NoticeDetail noticeDetail;
        public Message2 notice;
    }
}
