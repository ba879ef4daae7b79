// Stand-in for the GroMore mediation constants (com.bytedance.sdk.openadsdk.mediation.MediationConstant); the ones the
// custom adapters use.
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {
    private MediationConstant() {
    }

    public enum AdIsReadyStatus {
        AD_IS_READY, AD_IS_EXPIRED, AD_IS_NOT_READY
    }
}
