package com.talvotro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.renronor.icity.backend.BackendServer;
import com.talvotro.ui.module.startinitializer.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would under Robolectric: the backend stand-in on loopback, the launcher
 * intent, and every activity the app starts, with the main looper idled until the screen settles.
 * Used by the start command (StartApp) and by the job tests.
 */
public class AppDriver {

    private final BackendServer backend;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private final Set<Activity> closed = new HashSet<>();

    public AppDriver() throws Exception {
        backend = new BackendServer(Paths.get("src/main/assets/app_properties.txt"), Paths.get("stubs/server/seed.json"));
        backend.start();
    }

    public BackendServer backend() {
        return backend;
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        backend.stop();
        dropSingletons();
    }

    /**
     * Ends the app's process as the system would between runs: the app's singletons (static
     * fields that hold an instance of their own class) are dropped, so the next test starts cold.
     */
    private static void dropSingletons() {
        Path classes = Paths.get("target/classes");
        for (String pkg : new String[]{"com/talvotro", "com/renronor"}) {
            try (Stream<Path> files = Files.walk(classes.resolve(pkg))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = classes.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                    try {
                        Class<?> type = Class.forName(name, false, AppDriver.class.getClassLoader());
                        for (Field field : type.getDeclaredFields()) {
                            int mod = field.getModifiers();
                            if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && field.getType() == type) {
                                field.setAccessible(true);
                                field.set(null, null);
                            }
                        }
                    } catch (Throwable ignored) {
                        // a class that does not load here holds no singleton of this run
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the launcher activity as the home screen does, and settles. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(app(), SplashActivity.class.getName());
        return start(intent);
    }

    /** First run: launcher, English, the guide, the given city, Start: the login screen. */
    public Activity reachLogin(String city) {
        Activity screen = launch();
        tap(screen.findViewById(com.renronor.icity.R.id.but_english));
        tap(current().findViewById(com.renronor.icity.R.id.but_next));
        tapText(city);
        return tap(current().findViewById(com.renronor.icity.R.id.but_next));
    }

    /** From the login screen: types the email and password and taps Login. */
    public Activity signIn(String email, String password) {
        Activity screen = current();
        type(screen.findViewById(com.renronor.icity.R.id.emailCustEdit), email);
        type(screen.findViewById(com.renronor.icity.R.id.passCustEdit), password);
        return tap(screen.findViewById(com.renronor.icity.R.id.loginBtn));
    }

    /** Types into a field, or into the first field inside a view (a custom edit field). */
    public static void type(View view, String text) {
        EditText field = view instanceof EditText ? (EditText) view : firstField(view);
        field.requestFocus();
        field.setText(text);
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = firstField(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts an activity from an intent (a deep link, say), and settles. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            controllers.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /**
     * Idles the main looper, lets the clock run in small steps and starts each activity the app
     * asks for, until nothing new happens for a while (on the wall clock, and 2 s on the app's
     * clock, so animations and short delays end however slow the machine is); returns the
     * activity in front.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        int quietSteps = 0;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity front = current();
                if (front != null && !front.isFinishing()) {
                    ActivityController<? extends Activity> c = controllers.get(controllers.size() - 1);
                    c.pause().stop();
                    stopped.add(c.get());
                }
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    controllers.add(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                busy = true;
            }
            busy |= closeFinished() || requestsOnTheirWay();
            if (busy) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            } else if (++quietSteps >= 20 && System.currentTimeMillis() - quietSince > 1500) {
                break;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return current();
    }

    /** A request of the app is on its way: one of Volley's dispatcher threads is working. */
    private static boolean requestsOnTheirWay() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ((thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) && thread.getState() != Thread.State.WAITING) {
                return true;
            }
        }
        return false;
    }

    /**
     * An activity that finished hands its result to the one below it (when that one started it
     * for a result), and the one below comes back to the front if it was behind it.
     */
    private boolean closeFinished() {
        boolean any = false;
        boolean front = true;
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity done = controllers.get(i).get();
            if (!done.isFinishing()) {
                front = false;
            } else if (closed.add(done)) {
                any = true;
                for (int k = i - 1; k >= 0; k--) {
                    ActivityController<? extends Activity> below = controllers.get(k);
                    if (below.get().isFinishing()) continue;
                    try {
                        shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException notStartedForResult) {
                        // it was started without asking for a result
                    }
                    if (front && stopped.remove(below.get())) below.restart().resume();
                    break;
                }
            }
        }
        return any;
    }

    /**
     * Draws the front window once, as the display does every frame: scrolling views (a pager's
     * page change, say) move on only while they are drawn.
     */
    private void drawFrame() {
        Activity front = current();
        if (front == null) return;
        View root = front.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        android.graphics.Picture frame = new android.graphics.Picture();
        root.draw(frame.beginRecording(root.getWidth(), root.getHeight()));
        frame.endRecording();
    }

    /** The activity in front: the last started one that is not finishing. */
    public Activity current() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            Activity a = controllers.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    /** Taps a view as a user would, and settles. */
    public Activity tap(View view) {
        view.performClick();
        return settle();
    }

    /** Taps the control that shows this text (or holds the view that does), and settles. */
    public Activity tapText(String text) {
        View view = find(current().getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no '" + text + "' on " + describe(current()));
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return tap(view);
    }

    /** The view on screen that shows this text, or null. */
    public static View find(View view, String text) {
        if (!onScreen(view)) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The texts and controls the screen shows, a line each. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), out, 1);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, int depth) {
        if (!onScreen(view)) return;
        String line = null;
        if (view instanceof EditText) {
            EditText e = (EditText) view;
            line = "field [" + e.getText() + "]" + (e.getHint() != null ? " hint '" + e.getHint() + "'" : "");
        } else if (view instanceof CompoundButton) {
            line = view.getClass().getSimpleName() + " '" + ((TextView) view).getText() + "' " + (((CompoundButton) view).isChecked() ? "on" : "off");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = (view.isClickable() ? "control " : "text ") + "'" + ((TextView) view).getText() + "'";
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            line = "control " + view.getClass().getSimpleName();
        }
        if (line != null) {
            if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            }
            for (int i = 0; i < depth; i++) out.append("  ");
            out.append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), out, line != null ? depth + 1 : depth);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
