/*
 * Declares two groups of string constants inside nested interfaces whose fields are implicitly
 * public, static and final: host identifiers such as "ApiHost" and security level names such as
 * "none" and "strict".
 */
package app.constants;

public interface ConfigKeys {

    /**
     * 应用配置标识
     *
     */
    interface HostNames {

        String userHost = "UserHost";

        String apiHost = "ApiHost";

        String authCreditHost = "AuthCredit";

        String qtBaoHost = "QTBao";

        String statisticsHost = "Statistics";

        String mobileHost = "MobileHost";

        String trackApiHost = "TrackApiHost";

    }

    /**
     * 安全级别
     *
     */
    interface SecurityLevel {

        String encryptionLevel = "encryption";

        String noneLevel = "none";

        String simpleLevel = "simple";

        String normalLevel = "normal";

        String strictLevel = "strict";

    }

}
