/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): the settings of a group to create.
 */
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    private String groupType;
    private String groupName;
    private int groupAddOpt;

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupAddOpt() {
        return groupAddOpt;
    }
}
