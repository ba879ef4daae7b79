/*
 * Build constants for the bridge module: debug off, package name, release build type, version
 * 1.0.0 and code 1.
 */
package b.e0.jsbridge;

public final class JsBridgeConfig {

  public static final boolean debug = false;
  public static final String packageName = "com.obdatix.jsbridge";
  public static final String buildType = "release";
  public static final int versionCode = 1;
  public static final String versionName = "1.0.0";
}
