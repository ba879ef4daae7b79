// Stand-in for the CSJ / GroMore SDK's constants (com.bytedance.sdk.openadsdk.TTAdConstant); those the app uses only.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }
}
