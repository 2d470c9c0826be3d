// Stand-in for the ad network SDK's (com.bytedance.msdk) request info of its GDT adapter.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class GdtNetworkRequestInfo extends TTNetworkRequestInfo {
    public GdtNetworkRequestInfo(String slotId, String slotName) {
        super(slotId, slotName);
    }
}
