package com.talvotro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TmpMemTest {
    private AppDriver app;
    @Before public void setUp() throws Exception { app = new AppDriver(); }
    @After public void tearDown() { app.stop(); }
    private void go(String n) {
        System.gc();
        Runtime r = Runtime.getRuntime();
        System.out.println(n + " used MB " + (r.totalMemory() - r.freeMemory()) / 1048576);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            System.out.println(n + " thread " + t.getName() + " daemon=" + t.isDaemon() + " cls=" + t.getClass().getName() + " ccl=" + (t.getContextClassLoader() == null ? null : t.getContextClassLoader().getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(t.getContextClassLoader()))));
        }
        app.reachLogin("Cairo");
        app.signIn("mona@icity.local", "secret1");
    }
    @Test public void a() { go("A"); }
    @Test public void b() { go("B"); }
    @Test public void c() { go("C"); }
}
