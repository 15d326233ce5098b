package com.talvotro;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Runs each test in a sandbox of its own, as in a new app process. The app keeps its state in
 * static singletons (the front activity, the signed-in user, loaded settings), which a shared
 * sandbox would carry from one test into the next: a second launch would then find the app
 * "already running". A class name that no class has makes each test's sandbox key its own.
 * After the test the sandbox ends as the process would: its threads (network dispatchers,
 * loopers) stop and it is dropped, so its memory is freed.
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

    @Override
    protected Statement methodBlock(final FrameworkMethod method) {
        final Statement test = super.methodBlock(method);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    test.evaluate();
                } finally {
                    end(getSandbox(method));
                }
            }
        };
    }

    @SuppressWarnings("deprecation")
    private void end(Sandbox sandbox) throws ReflectiveOperationException {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getContextClassLoader() == loader) {
                try {
                    thread.stop();
                } catch (UnsupportedOperationException e) {
                    thread.interrupt();
                }
            }
        }
        sandbox.shutdown();
        Field manager = RobolectricTestRunner.class.getDeclaredField("sandboxManager");
        manager.setAccessible(true);
        Field cache = SandboxManager.class.getDeclaredField("sandboxesByKey");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(manager.get(this))).values().remove(sandbox);
    }
}
