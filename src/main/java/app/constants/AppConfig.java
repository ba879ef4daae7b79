/*
 * Groups fixed strings and numbers under nested interfaces whose fields are implicitly public,
 * static and final: agreement wording, an allowed type list, path segments, two limits and three
 * mode numbers that SwitchChecks turns into strings.
 */
package app.constants;

public class AppConfig {

    public static interface AgreementText {

        String agreementFullText = "已阅读并同意 用户协议 和 隐私协议";

        String userAgreementTitle = "用户协议";

        String privacyAgreementTitle = "隐私协议";

        String agreedText = "已阅读并同意";

    }

    public static interface SupportedTypes {

        /**
         * Comma-separated with no spaces, so splitting on commas yields 2, 4 and 6.
         */
        String allowedTypeList = "2,4,6";

    }

    public static interface ApiPaths {

        String apiPath = "api";

        String authPath = "auth";

        String qtBaoPath = "qtBao";

        String statisticPath = "statistic";

        String promotionPath = "promotion";

        String personalPath = "PERSONAL";

        String uploadPath = "upload";

        String qrcodeDecodeUrlKey = "QRCODE_DECODE_URL";

    }

    /**
     * 一些限定值
     *
     */
    public static interface LimitConfig {

        int requestLimit = 5010;

        int retryLimit = 400;

    }

    public static final int modeOne = 1;

    public static final int modeTwo = 2;

    public static final int modeThree = 3;

}
