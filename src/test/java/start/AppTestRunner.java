package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import standin.ApiServer;

/**
 * Runs the app under Robolectric against the stand-in API server, which starts once per JVM before any
 * app class loads; the app's API host setting points at it. Tests reach the same server through
 * {@link #server}.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final ApiServer server = startServer();

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    private static ApiServer startServer() {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        try {
            ApiServer apiServer = new ApiServer();
            System.setProperty("app.api.host", apiServer.start());
            System.setProperty("ad.mediation.host", apiServer.baseUrl());
            System.out.println("[stand-in server] " + apiServer.baseUrl());
            return apiServer;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs a test class as a program (the start and the examples): prints each failure, stops the stand-in
     * server and exits with the outcome.
     */
    public static void runAsProgram(Class<?> test) {
        Result result = JUnitCore.runClasses(test);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The server and the runner are shared with the tests, not copied into the app's class loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
