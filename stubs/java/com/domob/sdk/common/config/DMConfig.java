// Stand-in for the DuoMeng ad SDK's start config (com.domob.sdk.common.config.DMConfig).
package com.domob.sdk.common.config;

public class DMConfig {
    public boolean debug;
    public PermissionConfig permission;

    public DMConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public DMConfig setPermission(PermissionConfig permission) {
        this.permission = permission;
        return this;
    }
}
