package base.core.common.util.report;

import app.constants.AppConstants;

/**
 * Identity of this app in reports.
 */
public class ReportConstants {
    public static final String appCode = "customer_android";
    /** The app's key towards its servers, sent and signed with every request. */
    public static final String APP_KEY = AppConstants.APP_KEY;
}
