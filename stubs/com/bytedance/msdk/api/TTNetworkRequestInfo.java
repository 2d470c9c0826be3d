// Stand-in for the ad network SDK's (com.bytedance.msdk) network request info: the ids of one
// ad slot.
package com.bytedance.msdk.api;

public abstract class TTNetworkRequestInfo {
    public final String slotId;
    public final String slotName;

    protected TTNetworkRequestInfo(String slotId, String slotName) {
        this.slotId = slotId;
        this.slotName = slotName;
    }
}
