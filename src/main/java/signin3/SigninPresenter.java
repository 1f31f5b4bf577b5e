/*
 * Drives the sign-in screen. initSignin clears the stored user id and saves a user record and the
 * tag configuration on an IO thread, then hides loading on the main thread. It also fetches a flow
 * configuration over HTTP and stores it as a string preference. checkUnfinishedTasks, started from
 * inside that first job, stamps an end time on today's records, may toast on the main thread, then
 * decides on an IO thread whether to call view.onAutoFinished. SigninModel operations are called
 * through `presenter`, and every subscription goes into disposables.
 */
package signin3;

import app.base.BasePresenter2;
import app.config.AppConfig;
import app.db.entity.InspectRecord;
import app.util.DimensionUtils;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Presenter
 */
public class SigninPresenter extends BasePresenter2<SigninView, SigninModel> {

    @Override
    public SigninModel createPresenter() {
        // Returns a new SigninModel each time; SigninModel declares no fields of its own.
        return new SigninModel();
    }

    private void checkUnfinishedTasks() {
        // Concatenating with "" turns a null preference into the text "null". Both ids are read
        // once here and captured, so later preference changes are not seen.
        final String orgId = "" + presenter.getString(context, "orgid", "");
        final String userId = "" + presenter.getString(context, "userid", "");
        Disposable d = Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                // Runs on an IO thread. If any of today's records exist, saveWithTime stamps and
                // saves them, and true is emitted so the next step shows the toast.
                List<InspectRecord> todayRecords = presenter.queryTodayRecords(orgId, userId);
                if (todayRecords != null && todayRecords.size() > 0) {
                    presenter.saveWithTime(todayRecords);

                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Boolean, Boolean>() {//提示已自动结束的任务
                    @Override
                    public Boolean apply(@NonNull Boolean isComplete) throws Exception {
                        // This step runs on the main thread because of the preceding observeOn, so
                        // the view can be used here. The second optString argument is the fallback
                        // text.
                        if(isComplete){
                            view.showToast(AppConfig.labels.optString("signin_dialog_label_autofinish", "您有未结束的任务，已为您自动结束。"));
                        }
                        return isComplete;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, Boolean>() {//执行判断是否有缓存数据的逻辑
                    @Override
                    public Boolean apply(@NonNull Boolean hasUnfinished) throws Exception {
                        // A true input maps to false, so onAutoFinished is skipped after the
                        // toast. Example: records were closed, the toast is shown and the view
                        // gets no callback.
                        if (hasUnfinished)
                            return false;

                        // With nothing auto-finished, the result is false when today has no cached
                        // record, and otherwise is whether hasRecords finds any.
                        boolean hasCache = presenter.hasCache(orgId, userId);
                        if (!hasCache)
                            return hasUnfinished;

                        boolean hasRecords = presenter.hasRecords(orgId,  userId);
                        boolean hasFinished = hasRecords;
                        return hasFinished;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean hasUnifinished) throws Exception {
                // Only the case with no records closed, a cached record for today and existing
                // records arrives here as true.
                if (hasUnifinished) {
                    view.onAutoFinished();

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // An exception from any step ends the stream and is only printed.
                throwable.printStackTrace();
            }
        });
        // Collected so this subscription can be cancelled together with the others.
        disposables.add(d);
    }

    public void initSignin() {
        final String orgId = "" + presenter.getString(context, "orgid", "");
        final String username = "" + presenter.getString(context, "username", "");
        Disposable d = Flowable.create(new FlowableOnSubscribe<String>() {

            @Override
            public void subscribe(FlowableEmitter<String> e) throws Exception {

                // Clears the stored user id before checkUnfinishedTasks reads it, so that method
                // always sees an empty userId.
                presenter.putString(context, "userid", "");

                // Starts a separate stream and returns at once; the steps below do not wait for
                // its result.
                checkUnfinishedTasks();

                SigninModel.UserInfo userInfo = presenter.createUserInfo("", orgId);

                // In saveUser's order this passes orgId as access_token and username as org_id. It
                // passes the empty name from createUserInfo as school_id, username as real_name,
                // an empty phone, and null nickname and account.
                presenter.submitSignin(userInfo.orgId, username, userInfo.name, username, "" , userInfo.nickname, userInfo.account);

                presenter.uploadTagConfig();

                // The emitted value is ignored; it only tells the subscriber to hide loading.
                e.onNext("");
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        // Loading is hidden on success and on error alike; observeOn(mainThread)
                        // means this runs on the main thread.
                        view.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        view.hideLoading();
                    }
                });
        disposables.add(d);

        //加载工作流配置
        d = Flowable.create(new FlowableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<Object> e) throws Exception {
                        // optString gives "" for a missing key, and the replace runs only for a
                        // non-empty URL. Example: `/flow?u=@username@` with username `u1` becomes
                        // `/flow?u=u1`.
                        String url = AppConfig.signinConfig.optString("signin_url_flow_config");
                        if (!TextUtils.isEmpty(url))
                            url = url.replace("@username@", username);
                        // If the response has no `data` array, getDataArray returns null and
                        // toString throws; the error consumer below then receives it and nothing
                        // is stored.
                        String returnObj = presenter.getDataArray(url).toString();
                        // The array's JSON text is stored under flow_config. Nothing is emitted,
                        // so the empty success consumer does not run.
                        presenter.putString(context, "flow_config", returnObj);
                    }
                }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(@NonNull Object obj) throws Exception {
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
        disposables.add(d);
    }

    public void checkGpsEnabled() {
        // optBoolean returns false for a missing key, so the GPS check is skipped unless the
        // config enables it.
        if (AppConfig.signinConfig.optBoolean("signin_is_open_gps")) {
            //若没有打开GPS，则提醒
            boolean isGpsOpen = DimensionUtils.isGpsEnabled(context);
            if (!isGpsOpen) {
                view.showGpsDialog();
            }
        }
    }
}
