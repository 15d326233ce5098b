package com.talvotro;

import android.app.Activity;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend stand-in, boots the app from its launcher,
 * prints the screen it settles on and writes it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.out));
        System.exit(junit.run(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        try {
            Activity screen = driver.launch();
            System.out.println(AppDriver.describe(screen));
            AppDriver.screenshot(screen, "target/start-screen.png");
            System.out.println("Screen written to target/start-screen.png");
        } finally {
            driver.stop();
        }
    }
}
