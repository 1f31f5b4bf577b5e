/*
 * Process-wide holder for contact users and departments, reached through the shared INSTANCE.
 * Callers read, replace or empty the two lists directly.
 */
package app.contacts3;

import com.telrolia.module_contacts.api.bean.Contacts;

import java.util.LinkedList;
import java.util.List;

public class ContactsCache {
    public static final ContactsCache INSTANCE = new ContactsCache();

    public static ContactsCache getInstance() {
        return INSTANCE;
    }

    /**
     * Both lists start empty and are public, so code can also change them without going through
     * the accessors.
     */
    public List<Contacts.DataBean.UserBean> users = new LinkedList<>();
    public List<Contacts.DataBean.DepartmentBean> departments =
        new LinkedList<>();

    public void clear() {
        users.clear();
        departments.clear();
    }

    public List<Contacts.DataBean.DepartmentBean> getDepartments() {
        return departments;
    }

    public List<Contacts.DataBean.UserBean> getUsers() {
        return users;
    }

    public void setDepartments(
            List<Contacts.DataBean.DepartmentBean> departments) {
        // The setter keeps the caller's list itself rather than a copy, so a later clear() also
        // empties that list.
        this.departments = departments;
    }

    public void setUsers(List<Contacts.DataBean.UserBean> users) {
        this.users = users;
    }
}
