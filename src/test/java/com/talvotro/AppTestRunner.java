package com.talvotro;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a sandbox of its own, as in a new app process. The app keeps its state in
 * static singletons (the front activity, the signed-in user, loaded settings), which a shared
 * sandbox would carry from one test into the next: a second launch would then find the app
 * "already running". A class name that no class has makes each test's sandbox key its own.
 * Sandboxes are not freed while the JVM runs, so each test class gets a JVM of its own (pom).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("test.run." + method.getDeclaringClass().getSimpleName() + "_" + method.getName())
                .build();
    }
}
