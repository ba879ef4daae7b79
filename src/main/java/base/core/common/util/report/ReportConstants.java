package base.core.common.util.report;

/**
 * Identity of this app in reports.
 */
public class ReportConstants {
    public static final String appCode = "customer_android";
}
