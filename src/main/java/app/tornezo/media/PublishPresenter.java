/*
 * Backs the publish screen of an inspection issue: it reads the media rules from MediaSettings,
 * tells the view which recording mode and required-media mark to use, and validates and saves a
 * submission. submitPublish checks the text and the media rule on the calling thread. On an io
 * thread it then saves one InspectItem per media file, a Task record and the issue's new
 * processType. Success finishes the view; any error deletes the rows tied to the task id and shows
 * a toast.
 */
package app.tornezo.media;

import android.text.Editable;
import android.text.TextUtils;

import com.telrolia.module_tornezo.R;
import com.telrolia.module_tornezo.api.bean.PublishMediaItem;
import com.telrolia.module_tornezo.dealnow.DealnowActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

import app.inspect.FileDaoAccess;
import app.inspect.IssueRepository;
import app.inspect.ProcessStore;

import app.base.BasePresenter2;

import com.telrolia.module_tornezo.database.entity.InspectIssue;
import com.telrolia.module_tornezo.database.entity.InspectItem;
import com.telrolia.module_tornezo.database.entity.Task;

public class PublishPresenter extends BasePresenter2<DealnowActivity, MediaSettings> {
    @Override
    public MediaSettings createModel() {
        return new MediaSettings();
    }

    /**
     * Item type 0 is an image and type 1 a video. Kind 1 needs an image, 2 a video, 3 both and 4
     * either; an empty list or any other kind gives false. Example for kind 3: types [0, 0, 1] set
     * hasImage at the first item and return true at the third.
     */
    public final boolean hasMediaOfKind(ArrayList<PublishMediaItem> mediaItems, int neededKind) {
        int size = mediaItems.size();
        if (size == 0) {
            return false;
        }
        if (neededKind == 1) {
            //图片
            for (int i = 0; i < size; i++) {
                if (mediaItems.get(i).type == 0) {
                    return true;
                }
            }
        } else if (neededKind == 2) {
            //视频
            for (int i = 0; i < size; i++) {
                if (mediaItems.get(i).type == 1) {
                    return true;
                }
            }
        } else if (neededKind == 3) {
            boolean hasImage = false;
            boolean hasVideo = false;
            for (int i = 0; i < size; i++) {
                if (mediaItems.get(i).type == 0) {
                    hasImage = true;
                } else if (mediaItems.get(i).type == 1) {
                    hasVideo = true;
                }
                if (hasImage && hasVideo) {
                    return true;
                }
            }
        } else if (neededKind == 4) {
            //任意类型都可以
            for (int i = 0; i < size; i++) {
                if (mediaItems.get(i).type == 1 || mediaItems.get(i).type == 0) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 应用媒体类型限制（屏蔽某些媒体类型的录制）
     */
    public void applyMediaType() {
        int mediaTypeEnum = model.getMediaTypeEnum();
        // Enums 0, 1 and 2 map to 259, 257 and 258, and any other value keeps the default 259.
        int type = 259;
        if (mediaTypeEnum == 0) {
            //所有都可选
            type = 259;
        } else if (mediaTypeEnum == 1) {
            //只能拍照
            type = 257;
        } else if (mediaTypeEnum == 2) {
            //只能录制视频
            type = 258;
        }
        view.startRecording(type);
    }

    /**
     * 使用多媒体类型强制限制，高亮显示多媒体类型
     */
    public void applyMediaQuality() {
        int mediaNeedEnum = model.getMediaNeedEnum();
        // The raw enum is passed on, so the view decides how each value is marked.
        view.setRequiredMark(mediaNeedEnum);
    }


    /**
     * 提交内容
     *
     * @param inspectId  巡查id
     * @param editText   富文本
     * @param time       所选日期
     * @param mediaItems 所有的媒体路径（图+视频）
     */
    public void submitPublish(String inspectId, Editable editText, long time, ArrayList<PublishMediaItem> mediaItems) {
        // Blank text stops the submission before any media check or database work. After that, a
        // media_need_enum of 0, or a value outside 1 to 4, passes every media check.
        if (TextUtils.isEmpty(editText.toString())) {
            view.showMessageDialog(view.getText(R.string.content_empty_tip));
            return;
        }
        //多媒体的检测
        int mediaNeedEnum = model.getMediaNeedEnum();
        //是否满足多媒体要求
        if (mediaNeedEnum == 1 && !hasMediaOfKind(mediaItems, 1)) {
            //必须拍照，却没有照片
            view.showMessageDialog(view.getText(R.string.image_required_tip));
            return;
        }
        if (mediaNeedEnum == 2 && !hasMediaOfKind(mediaItems, 2)) {
            //必须录制视频，却没有视频
            view.showMessageDialog(view.getText(R.string.video_required_tip));
            return;
        }
        if (mediaNeedEnum == 3 && !hasMediaOfKind(mediaItems, 3)) {
            //必须同时具备图片和视频，却缺少了一种
            view.showMessageDialog(view.getText(R.string.image_and_video_required_tip));
            return;
        }
        if (mediaNeedEnum == 4 && !hasMediaOfKind(mediaItems, 4)) {
            //必须任意一种，却木有
            view.showMessageDialog(view.getText(R.string.media_required_tip));
            return;
        }
        //创建处理记录
        Task task = new Task();
        // The lowercase UUID is reused as every InspectItem's relateId, which is what lets the
        // error path delete those rows by task id.
        task.id = UUID.randomUUID().toString().toLowerCase();
        task.issueId = inspectId;
        task.desc = editText.toString();
        task.time = time;
        Disposable disposable = Flowable.create(new FlowableOnSubscribe<Long>() {
            @Override
            public void subscribe(FlowableEmitter<Long> emitter) throws Exception {
                for (PublishMediaItem item : mediaItems) {
                    InspectItem inspectItem = new InspectItem();
                    inspectItem.id = UUID.randomUUID().toString().toLowerCase();
                    inspectItem.path = item.path;
                    inspectItem.relateId = task.id;
                    inspectItem.type = item.type;
                    // An insert result of 0 counts as failure; items inserted before it stay until
                    // doOnError removes them by relateId.
                    long id = FileDaoAccess.insert(inspectItem);
                    if (id == 0) {
                        emitter.onError(new Throwable("图片插入数据库出错!"));
                        return;
                    }
                }
                long revertId = ProcessStore.insertProcess(task);
                if (revertId == 0) {
                    emitter.onError(new Throwable("数据保存出错!"));
                    return;
                }
                // An exception thrown here, such as from a null issue, is also turned into onError
                // by Flowable.create, so the same cleanup runs.
                InspectIssue inspectIssue = IssueRepository.findById(task.issueId);
                inspectIssue.processType = "自行处理";
                IssueRepository.updateIssue(inspectIssue);
                // Emits the id returned by ProcessStore as the only value, which the success
                // consumer checks.
                emitter.onNext(revertId);
            }
        }, BackpressureStrategy.DROP)
                .subscribeOn(Schedulers.io())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Runs on the io thread, before observeOn, deleting the media rows by
                        // relateId and the Task by id, whichever of them were written.
                        FileDaoAccess.deleteByRelateId(task.id);
                        ProcessStore.deleteProcessById(task.id);
                        throwable.printStackTrace();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ids of 0 were already routed to onError above, so any value reaching
                        // here finishes the screen.
                        if (aLong != 0) {
                            view.dismissLoadingAndFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Rollback is done in doOnError; the message is shown here, on the main thread.
                        view.showToast("上传失败");
                    }
                });
        // Held in the presenter's disposables collection rather than dropped.
        disposables.add(disposable);
    }

    /**
     * Returns the show_album flag from MediaSettings, which is false when the key is missing.
     */
    public boolean isAutoSubmit() {
        return model.isShowAlbum();
    }
}
