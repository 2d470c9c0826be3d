/*
 * Keeps one ad network request info, chosen by a slot's type, in a static field that all callers
 * read through the shared instance.
 */
package com.synovan.ads.ad.base;

import ads.preload.AdConfig;

import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.TTNetworkRequestInfo;

public final class NetworkRequestHolder {
    public static final NetworkRequestHolder instance = new NetworkRequestHolder();

    public static TTNetworkRequestInfo requestInfo;

    public final TTNetworkRequestInfo getRequestInfo() {
        return requestInfo;
    }

    public final void initRequestInfo(AdConfig.SlotInfo slotInfo) {
        String slotType;
        // Only two slot types match, each checked by hash code and then by equals; any other type,
        // a null slotInfo or a null slotType leaves the earlier requestInfo in place.
        if (slotInfo != null && (slotType = slotInfo.slotType) != null) {
            // hash codes are checked before the string comparison
            int hashCode = slotType.hashCode();
            if (hashCode != 29795) {
                if (hashCode != 29797 || !slotType.equals("PS202002240013")) {
                    return;
                }
                requestInfo = new GdtNetworkRequestInfo(slotInfo.slotId, slotInfo.slotName);
            } else {
                if (!slotType.equals("PS202002240011")) {
                    return;
                }
                requestInfo = new PangleNetworkRequestInfo(slotInfo.slotId, slotInfo.slotName);
            }
        }
    }
}
