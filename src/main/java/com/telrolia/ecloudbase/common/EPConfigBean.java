/*
 * Holds an organisation's menu configuration: the bottom tabs of the main page, plus switches for
 * unread checks and for picking groups. Each tab is a MainPageTabsBean that can be written to a
 * Parcel and rebuilt from one. The Parcel constructor and writeToParcel must handle the fields in
 * the same order: eight strings, then two booleans stored as bytes.
 */
package com.telrolia.ecloudbase.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 机构的 EP 菜单配置（getActionMenu），由 EPConfigStore 保存在 "epConfig"
 */
public class EPConfigBean {

    /**
     * 首页底部标签
     */
    private List<MainPageTabsBean> mainPageTabs;
    /**
     * 是否检查未读（通知确认后刷新未读数）
     */
    private boolean checkUnreadEnable;
    /**
     * 选人时是否可选群组
     */
    private boolean groupEnabled;

    /**
     * Returns the held list itself, not a copy, so changes to it change this configuration; it is
     * null if never set.
     */
    public List<MainPageTabsBean> getMainPageTabs() {
        return mainPageTabs;
    }

    public void setMainPageTabs(List<MainPageTabsBean> mainPageTabs) {
        this.mainPageTabs = mainPageTabs;
    }

    public boolean getCheckUnreadEnable() {
        return checkUnreadEnable;
    }

    public void setCheckUnreadEnable(boolean checkUnreadEnable) {
        this.checkUnreadEnable = checkUnreadEnable;
    }

    public boolean getGroupEnabled() {
        return groupEnabled;
    }

    public void setGroupEnabled(boolean groupEnabled) {
        this.groupEnabled = groupEnabled;
    }

    /**
     * 一个底部标签。MainActivity 在保存状态时把它们作为 Parcelable 列表存下。
     */
    public static class MainPageTabsBean implements Parcelable {
        private String name;
        private String route;
        /**
         * "iconOnly" 仅图标，其余（含空）为图标加标题
         */
        private String type;
        private String url;
        private String column;
        private String background;
        private String checkedIconUrl;
        private String uncheckedIconUrl;
        private boolean showBadge;
        private boolean checked;

        public MainPageTabsBean() {
        }

        /**
         * Reads the fields in exactly the order that writeToParcel writes them. Moving or adding a
         * field in only one of the two shifts every later read; for example, swapping the first
         * two writes would load the route into name.
         */
        protected MainPageTabsBean(Parcel in) {
            name = in.readString();
            route = in.readString();
            type = in.readString();
            url = in.readString();
            column = in.readString();
            background = in.readString();
            checkedIconUrl = in.readString();
            uncheckedIconUrl = in.readString();
            // Each boolean travels as one byte. Any nonzero byte reads back as true, and
            // writeToParcel writes 1 or 0.
            showBadge = in.readByte() != 0;
            checked = in.readByte() != 0;
        }

        /**
         * The Parcelable mechanism looks up this static field to rebuild tabs, for example when a
         * saved list of them is restored.
         */
        public static final Creator<MainPageTabsBean> CREATOR = new Creator<MainPageTabsBean>() {
            @Override
            public MainPageTabsBean createFromParcel(Parcel in) {
                return new MainPageTabsBean(in);
            }

            @Override
            public MainPageTabsBean[] newArray(int size) {
                return new MainPageTabsBean[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors or other special objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must keep the order of the Parcel constructor: name, route, type, url, column,
            // background, checked icon, unchecked icon.
            dest.writeString(name);
            dest.writeString(route);
            dest.writeString(type);
            dest.writeString(url);
            dest.writeString(column);
            dest.writeString(background);
            dest.writeString(checkedIconUrl);
            dest.writeString(uncheckedIconUrl);
            // true is written as 1 and false as 0, which the constructor's nonzero test turns back
            // into booleans.
            dest.writeByte((byte) (showBadge ? 1 : 0));
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoute() {
            return route;
        }

        public void setRoute(String route) {
            this.route = route;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getColumn() {
            return column;
        }

        public void setColumn(String column) {
            this.column = column;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getCheckedIconUrl() {
            return checkedIconUrl;
        }

        public void setCheckedIconUrl(String checkedIconUrl) {
            this.checkedIconUrl = checkedIconUrl;
        }

        public String getUncheckedIconUrl() {
            return uncheckedIconUrl;
        }

        public void setUncheckedIconUrl(String uncheckedIconUrl) {
            this.uncheckedIconUrl = uncheckedIconUrl;
        }

        public boolean isShowBadge() {
            return showBadge;
        }

        public void setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
