/*
 * Compile-time constants that fix the init loader's debug flag, package name and build type.
 */
package b.e0.initloader;

public final class InitLoaderConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.obdatix.initloader";
    public static final String buildType="release";
}
