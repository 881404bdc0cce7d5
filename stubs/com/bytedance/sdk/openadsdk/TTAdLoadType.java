// Stand-in for the CSJ ad SDK's load type.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
