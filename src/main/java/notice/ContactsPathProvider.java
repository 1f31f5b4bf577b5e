/*
 * Chooses the contact-picker route according to the enterprise configuration held in
 * EPConfigStore.
 */
package notice;

import com.telrolia.ecloudbase.common.EPConfigBean;
import com.telrolia.ecloudbase.common.EPConfigStore;

/**
 * 通讯录 路由
 *
 */
public class ContactsPathProvider {

    /**
     * Shared eager instance; getInstance returns it, and nothing stops other instances from being
     * built.
     */
    public static final ContactsPathProvider INSTANCE = new ContactsPathProvider();

    public static ContactsPathProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 选择联系人
     * 获取联系人路由
     *
     * @return 路由字符串
     */
    public String getChoicePath() {
        EPConfigBean epConfigBean = EPConfigStore.INSTANCE.getConfig();
        boolean groupEnabled;
        // Without a loaded configuration, group selection counts as off, so the plain picker route
        // is returned.
        if (epConfigBean == null) {

            groupEnabled = false;
        } else {
            groupEnabled = epConfigBean.getGroupEnabled();
        }
        if (groupEnabled) {
            return "/contacts/choiceWithGroup";
        } else {
            return "/contacts/choice";
        }

    }

}
