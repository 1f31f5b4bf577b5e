package app.dealnow;

import java.util.List;

import app.baseview.BaseView2;
import app.db.entity.IssueLog;

/**
 * The deal-now screen: shows a recorded handling (read only), or closes once a new one is saved.
 */
public interface DealNowView extends BaseView2 {
    void showProcessDetail(IssueLog log);

    void showPhotos(List<String> photos);

    void onSubmitSuccess();
}
