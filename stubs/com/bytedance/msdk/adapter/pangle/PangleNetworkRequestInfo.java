// Stand-in for the ad network SDK's (com.bytedance.msdk) request info of its Pangle adapter.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class PangleNetworkRequestInfo extends TTNetworkRequestInfo {
    public PangleNetworkRequestInfo(String slotId, String slotName) {
        super(slotId, slotName);
    }
}
