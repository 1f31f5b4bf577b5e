package presentation;

import com.telrolia.module_login.api.bean.Org;

import java.util.List;

/**
 * The org-choice screen as OrgChoicePresenter drives it.
 */
public interface OrgChoiceView {

    void showOrgList(List<Org.DataBean> datas, Org.DataBean selectedOrg);

    void onOrgListFailed();

    void onOrgSwitched();

    void onDeviceVerifyRequired(Org.DataBean org);
}
