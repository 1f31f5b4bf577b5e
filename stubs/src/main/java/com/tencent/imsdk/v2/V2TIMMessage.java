/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): a custom message and, once sent,
 * where it went.
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_DEFAULT = 0;

    private final byte[] data;
    String sender;
    String groupID;

    V2TIMMessage(byte[] data) {
        this.data = data;
    }

    /** The custom data, as createCustomMessage got it. */
    public byte[] getCustomData() {
        return data;
    }

    public String getSender() {
        return sender;
    }

    public String getGroupID() {
        return groupID;
    }
}
