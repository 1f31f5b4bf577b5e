/*
 * Callbacks that IssuePresenter2 calls on the main thread to show an issue, its log detail,
 * description and deal attachments, process logs, the deal permission and toasts, and to refresh.
 */
package app.issue;

import app.baseview.BaseView2;
import app.db.entity.CacheSegment;
import app.db.entity.IssueLog;

import java.util.List;

import signin5.AudioRecord;

public interface IssueView extends BaseView2 {

    void showCanDeal(boolean canDeal);

    void showEditIssue( CacheSegment issue  );

    void showLogDetail( IssueLog log );

    void refresh();

    void showDescAudios(List<AudioRecord> audios);

    void showDealAudios(List<AudioRecord> audios);

    void showDescPictures(List<String> images);

    void showDealPictures(List<String> images);

    void showLogs(List<IssueLog> logs);

    void showToast(String msg);
}
