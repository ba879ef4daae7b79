/*
 * Holds the app's current runtime environment name as a mutable static.
 */
package app.env.config;

public class EnvConfig {

    // 当前运行环境
    public static String ENVIRONMENT = "PRODUCE";
}
