/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): a user's IM profile.
 */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    String userID;
    private String nickName;
    private String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Package-private here, unlike the real SDK, where this setter is public.
     */
    void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
