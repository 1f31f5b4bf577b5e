/*
 * Holds one row of the permission list as four immutable strings, which PermissionAdapter binds to
 * its text views.
 */
package permissionlist;

/**
 * 权限列表的一项：名称、系统描述、本应用的用途、授权情况
 */
public class PermissionItem {
    public final String label;
    public final String description;
    public final String usage;
    public final String status;

    public PermissionItem(String label, String description, String usage, String status) {
        this.label = label;
        this.description = description;
        this.usage = usage;
        this.status = status;
    }
}
