package dealnowmvp;

import com.telrolia.module_ytinspect.api.bean.PublishMediaItem;
import com.telrolia.module_ytinspect.database.dao.IssueDao;
import com.telrolia.module_ytinspect.dealnow.DealnowActivity;

import java.util.ArrayList;
import java.util.UUID;


import app.base.BasePresenter2;
import app.basemodel.BaseModel2;
import entity.ProcessRecord;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import issuelogic.IssuePresenter;

/**
 * Dealing with an issue on the spot: what was done and its photos or videos. Sent back to the issue
 * form (direct upload) or kept with the saved issue it belongs to.
 */
public class DealnowPresenter extends BasePresenter2<DealnowActivity, BaseModel2> {
    private int mediaType;
    private int mediaNeed;

    /** The form's media settings, as the issue form has them. */
    public void init() {
        disposables.add(IssuePresenter.issueConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    mediaType = data.optInt("media_type");
                    mediaNeed = data.optInt("media_need");
                    if (view != null) {
                        view.setMediaRequired(mediaNeed);
                    }
                }, Throwable::printStackTrace));
    }

    public void addMedia() {
        view.startRecord(IssuePresenter.recordRequest(mediaType));
    }

    /** What was done must be told, and shown where the settings ask for media. */
    private boolean check(CharSequence desc, ArrayList<PublishMediaItem> media) {
        if (desc == null || desc.toString().trim().isEmpty()) {
            view.showMessageDialog("请输入处理结果");
            return false;
        }
        if (mediaNeed != 0 && media.isEmpty()) {
            view.showMessageDialog(context.getString(com.telrolia.module_ytinspect.R.string.ytinspect_issue_no_media));
            return false;
        }
        return true;
    }

    public void saveDirect(CharSequence desc, long createTime, ArrayList<PublishMediaItem> media) {
        if (check(desc, media)) {
            view.returnResult(desc.toString(), createTime, media);
        }
    }

    public void saveForIssue(String issueId, CharSequence desc, long createTime, ArrayList<PublishMediaItem> media) {
        if (!check(desc, media)) {
            return;
        }
        ProcessRecord record = new ProcessRecord();
        record.id = UUID.randomUUID().toString();
        record.issueId = issueId;
        record.processTime = createTime;
        record.result = desc.toString();
        IssueDao.insertProcess(record, media);
        view.showSaveSuccess();
    }
}
