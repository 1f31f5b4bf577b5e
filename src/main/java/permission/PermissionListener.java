package permission;

/** Gets the permissions that were granted, or denied, by a PermissionRequester request. */
public interface PermissionListener<T> {
    void onAction(T data);
}
