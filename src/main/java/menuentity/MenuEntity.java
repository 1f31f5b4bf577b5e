/*
 * Carries one workbench menu row between Android components as a Parcelable. The Parcel
 * constructor reads the fields back in the same order that writeToParcel writes them. The platform
 * reaches that constructor through CREATOR, both when it unparcels one instance and when it builds
 * a typed array.
 */
package menuentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工作台菜单，表 workbenchmenu 的一行（列见 app.notice.migration.WorkbenchMenuRebuildMigration，
 * badgeCount 见 WorkbenchMenuBadgeMigration）。menuType 0 为原生路由或网页，1 为外部应用；
 * menuParentId 指向所属的分组菜单。
 */
public class MenuEntity implements Parcelable {
    public long id;
    public String appId;
    public String depId;
    public String groupId;
    public String groupName;
    public int groupSort;
    public String menuId;
    public String menuParentId;
    public String iconUrl;
    public String name;
    public String route;
    public String url;
    public int menuType;
    public int menuSort;
    public String andPkg;
    public String andApkUrl;
    public String andScheme;
    public String userId;
    public int status;
    public int badgeCount;

    public MenuEntity() {
    }

    /**
     * Parcel stores no field names, so this sequence must match writeToParcel exactly. Adding,
     * removing or reordering a field on one side only makes every later read land on the wrong
     * bytes, for example groupSort read as part of a string.
     */
    protected MenuEntity(Parcel in) {
        id = in.readLong();
        appId = in.readString();
        depId = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        groupSort = in.readInt();
        menuId = in.readString();
        menuParentId = in.readString();
        iconUrl = in.readString();
        name = in.readString();
        route = in.readString();
        url = in.readString();
        menuType = in.readInt();
        menuSort = in.readInt();
        andPkg = in.readString();
        andApkUrl = in.readString();
        andScheme = in.readString();
        userId = in.readString();
        status = in.readInt();
        badgeCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(appId);
        dest.writeString(depId);
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeInt(groupSort);
        dest.writeString(menuId);
        dest.writeString(menuParentId);
        dest.writeString(iconUrl);
        dest.writeString(name);
        dest.writeString(route);
        dest.writeString(url);
        dest.writeInt(menuType);
        dest.writeInt(menuSort);
        dest.writeString(andPkg);
        dest.writeString(andApkUrl);
        dest.writeString(andScheme);
        dest.writeString(userId);
        dest.writeInt(status);
        dest.writeInt(badgeCount);
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<MenuEntity> CREATOR = new Creator<MenuEntity>() {
        @Override
        public MenuEntity createFromParcel(Parcel in) {
            return new MenuEntity(in);
        }

        @Override
        public MenuEntity[] newArray(int size) {
            return new MenuEntity[size];
        }
    };
}
