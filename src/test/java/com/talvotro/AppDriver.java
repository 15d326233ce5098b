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

import com.renronor.icity.backend.BackendServer;
import com.talvotro.ui.module.startinitializer.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    /** For an activity started for a result: its request, and the activity that started it. */
    private final Map<Activity, ShadowActivity.IntentForResult> resultTo = new HashMap<>();
    private final Map<Activity, Activity> starters = new HashMap<>();
    private final List<Intent> othersStarted = new ArrayList<>();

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
     * asks for, until nothing new happens for a while; returns the activity in front.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity front = current();
                ShadowActivity.IntentForResult forResult = front == null ? null : shadowOf(front).getNextStartedActivityForResult();
                if (front != null && !front.isFinishing()) {
                    controllerOf(front).pause().stop();
                    stopped.add(front);
                }
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    controllers.add(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                if (forResult != null && forResult.requestCode >= 0) {
                    resultTo.put(current(), forResult);
                    starters.put(current(), front);
                }
                busy = true;
            } else if (next != null) {
                othersStarted.add(next);
            }
            if (closeFinished()) {
                busy = true;
            }
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1500) {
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

    /**
     * Ends the activities that have finished, as the system does: the result of one started for a
     * result goes to its starter, and the activity then in front comes back.
     */
    private boolean closeFinished() {
        boolean closed = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity a = c.get();
            if (a.isFinishing() && !a.isDestroyed()) {
                if (!stopped.remove(a)) c.pause().stop();
                ShadowActivity.IntentForResult to = resultTo.remove(a);
                if (to != null) {
                    shadowOf(starters.remove(a)).callOnActivityResult(to.requestCode, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                c.destroy();
                closed = true;
            }
        }
        Activity front = current();
        if (closed && front != null && stopped.remove(front)) {
            controllerOf(front).restart().resume();
        }
        return closed;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == activity) return c;
        }
        throw new IllegalStateException("not started here: " + activity);
    }

    /** Intents the app handed to other apps (a dialler, a share sheet, a browser), oldest first. */
    public List<Intent> othersStarted() {
        return othersStarted;
    }

    /** Presses the device's back button on the front activity, and settles. */
    public Activity back() {
        current().onBackPressed();
        return settle();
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
