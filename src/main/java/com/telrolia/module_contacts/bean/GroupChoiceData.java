/*
 * Holds one group whose members are stored as a ChoiceResult, so they can include people,
 * departments and further groups. Its fields have only getters. Equality uses groupId alone, and a
 * null groupId matches nothing.
 */
package com.telrolia.module_contacts.bean;

import com.telrolia.module_contacts.api.bean.ChoiceResult;

/**
 * 群组：id、名称和成员（成员以人员选择结果的形式保存）。
 */
public class GroupChoiceData {
    private String groupId;
    private String groupName;
    private ChoiceResult members;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public ChoiceResult getMembers() {
        return members;
    }

    // 群组以 groupId 区分
    @Override
    public boolean equals(Object o) {
        return o instanceof GroupChoiceData && groupId != null && groupId.equals(((GroupChoiceData) o).groupId);
    }

    @Override
    public int hashCode() {
        return groupId == null ? 0 : groupId.hashCode();
    }
}
