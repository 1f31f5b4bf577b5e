/*
 * Stand-in for Tencent IM SDK (com.tencent.imsdk:imsdk-plus): the vendor push channel of this
 * device (certificate id of the vendor's push setup, and the device token).
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    public final long businessID;
    public final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}
