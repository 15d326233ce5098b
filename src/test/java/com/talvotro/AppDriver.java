package com.talvotro;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.RequestQueue;
import com.renronor.icity.backend.BackendServer;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.connection.HttpManager;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.startinitializer.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a user would under Robolectric: the backend stand-in on loopback, the launcher
 * intent, and every activity the app starts, with the main looper idled until the screen settles.
 * Used by the start command (StartApp) and by the job tests.
 */
public class AppDriver {

    private final BackendServer backend;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final List<Intent> outside = new ArrayList<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    /** Who sent the last of the outside intents (its answer goes back there). */
    private Activity outsideStarter;
    /** Each started activity's starter, with the intent and request code its result goes back by. */
    private final Map<Activity, Activity> starters = new HashMap<>();
    private final Map<Activity, ShadowActivity.IntentForResult> asks = new HashMap<>();
    private final java.util.Set<Dialog> focused = new java.util.HashSet<>();

    public AppDriver() throws Exception {
        this(Paths.get("stubs/server/seed.json"));
    }

    /** With the backend stand-in's data loaded from another seed file (a test's variant). */
    public AppDriver(java.nio.file.Path seed) throws Exception {
        backend = new BackendServer(Paths.get("src/main/assets/app_properties.txt"), seed);
        backend.start();
    }

    public BackendServer backend() {
        return backend;
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                if (!c.get().isDestroyed()) (stopped.contains(c) ? c : c.pause().stop()).destroy();
            } catch (RuntimeException ignored) {
            }
        }
        backend.stop();
        endProcess();
    }

    /**
     * Ends the app's process as the system does: the next test (its Application first) starts
     * without the singletons (the app's and the stand-ins' static instances) that this one left.
     */
    private static void endProcess() {
        ClassLoader loader = AppDriver.class.getClassLoader();
        for (String root : new String[] {"src/main/java", "stubs/java"}) {
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(Paths.get(root))) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                    String name = Paths.get(root).relativize(file).toString().replace('/', '.').replaceAll("\\.java$", "");
                    Class<?> type;
                    try {
                        type = Class.forName(name, false, loader);
                    } catch (ClassNotFoundException leftOut) {
                        continue;
                    }
                    for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                        int mod = field.getModifiers();
                        if (java.lang.reflect.Modifier.isStatic(mod) && !java.lang.reflect.Modifier.isFinal(mod)
                                && field.getType() != Object.class && field.getType().isAssignableFrom(type)) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                }
            } catch (Exception | LinkageError e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The user leaves the app and the system ends its process (its settings stay stored); then
     * the app is started again from the launcher.
     */
    public Activity restart() {
        for (ActivityController<? extends Activity> c : controllers) {
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        controllers.clear();
        endProcess();
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    /** The system recreates the current screen, as on a rotation, and settles. */
    public Activity recreate() {
        Activity screen = current();
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == screen) c.recreate();
        }
        return settle();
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
     * asks for, until nothing new happens (no main-thread work, no request in flight) for 2 s of
     * the app's clock and a moment of real time, so drawn animations end on a busy machine too;
     * returns the activity in front.
     */
    public Activity settle() {
        long quietSince = System.currentTimeMillis();
        long deadline = quietSince + 30000;
        int quietSteps = 0;
        while (System.currentTimeMillis() < deadline) {
            boolean busy = workDue() || requestsPending();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawFrame();
            focusDialog();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity front = current();
            ShadowActivity.IntentForResult ask = next == null || front == null ? null : shadowOf(front).getNextStartedActivityForResult();
            if (next != null && next.getComponent() != null) {
                for (ActivityController<? extends Activity> c : controllers) {
                    if (c.get() == current() && !stopped.contains(c)) {
                        c.pause().stop();
                        stopped.add(c);
                    }
                }
                try {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    controllers.add(Robolectric.buildActivity(type, next).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                Activity started = controllers.get(controllers.size() - 1).get();
                starters.put(started, front);
                asks.put(started, ask);
                busy = true;
            } else if (next != null) {
                outside.add(next);
                outsideStarter = front;
            }
            busy |= returnFinished();
            endFinished();
            if (busy) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            } else if (System.currentTimeMillis() - quietSince > 300 && ++quietSteps > 20) {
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
     * Ends the activities that finished as the system does (stopped and destroyed, their windows
     * gone), and resumes a stopped activity that is in front again.
     */
    private void endFinished() {
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                if (stopped.add(c)) c.pause().stop();
                c.destroy();
            }
        }
        for (ActivityController<? extends Activity> c : controllers) {
            if (c.get() == current() && stopped.remove(c)) c.restart().resume();
        }
    }

    /**
     * Whether main-thread work is due other than display frames: a spinner left turning asks for
     * frames for good, and drawFrame serves those.
     */
    private static boolean workDue() {
        if (shadowOf(Looper.getMainLooper()).isIdle()) return false;
        try {
            java.lang.reflect.Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
            java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
            synchronized (queue) {
                for (android.os.Message m = (android.os.Message) head.get(queue); m != null && m.getWhen() <= android.os.SystemClock.uptimeMillis(); m = (android.os.Message) next.get(m)) {
                    if (m.getTarget() != null && !m.getTarget().getClass().getName().startsWith("android.view.Choreographer")) return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the app's Volley queue holds requests not yet answered (slow on a loaded machine). */
    private static boolean requestsPending() {
        try {
            java.lang.reflect.Field queue = HttpManager.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            Object requests = queue.get(HttpManager.getInstance());
            if (requests == null) return false;
            java.lang.reflect.Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            current.setAccessible(true);
            java.util.Set<?> set = (java.util.Set<?>) current.get(requests);
            synchronized (set) {
                return !set.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Gives the front dialog window focus once, as the window manager does when it shows one. */
    private void focusDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (!shown.get(i).isShowing()) continue;
            if (focused.add(shown.get(i))) shown.get(i).getWindow().getDecorView().dispatchWindowFocusChanged(true);
            return;
        }
    }

    /**
     * Hands the result of each activity that finished to the one that started it for a result,
     * and brings that one back to the front as the system does.
     */
    private boolean returnFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity done = c.get();
            Activity starter = starters.get(done);
            if (!done.isFinishing() || starter == null) continue;
            starters.remove(done);
            ShadowActivity.IntentForResult ask = asks.remove(done);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
            if (ask != null && ask.requestCode >= 0 && !starter.isFinishing()) {
                shadowOf(starter).receiveResult(ask.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (starter == current()) {
                for (ActivityController<? extends Activity> back : controllers) {
                    if (back.get() == starter && stopped.remove(back)) back.restart().resume();
                }
            }
            return true;
        }
        return false;
    }

    /** The other app (a gallery, camera) answers the last intent sent to it with this result, and the app settles. */
    public Activity answer(int resultCode, Intent data) {
        shadowOf(outsideStarter).receiveResult(outside.get(outside.size() - 1), resultCode, data);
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

    /** Intents the app started for other apps (a browser, the share sheet), oldest first. */
    public List<Intent> outside() {
        return outside;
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

    /** Opens the slide menu, scrolled to its top. */
    private MainActivity openDrawer() {
        MainActivity main = (MainActivity) current();
        main.drawerLayout.openDrawer(GravityCompat.START);
        settle();
        main.findViewById(R.id.RecyclerView_slideMenu).scrollBy(0, -10000);
        settle();
        return main;
    }

    /**
     * Opens the slide menu and taps its rows in turn (a group, then one of its entries), each
     * scrolled into sight; a group already open is not tapped again (that closes it).
     */
    public Activity openMenu(String... rows) {
        MainActivity main = openDrawer();
        View list = main.findViewById(R.id.RecyclerView_slideMenu);
        Activity screen = main;
        for (int i = 0; i < rows.length; i++) {
            for (int step = 0; step < 10 && find(list, rows[i]) == null; step++) {
                list.scrollBy(0, list.getHeight() / 2);
                settle();
            }
            if (i + 1 < rows.length && find(list, rows[i + 1]) != null) continue;
            screen = tapIn(list, rows[i]); // in the menu: the screen behind may show the same words (Profile's My info tab)
        }
        return screen;
    }

    /** Logs out from the top of the slide menu and confirms: the login screen. */
    public Activity logOut() {
        MainActivity main = openDrawer();
        tap(main.findViewById(R.id.exit_view_action));
        return tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Log out");
    }

    /** Taps the control that shows this text inside a view (a menu, a dialog's window), or its list row. */
    public Activity tapIn(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no '" + text + "' in " + root);
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int row = list.getPositionForView(view);
                list.performItemClick(view, row, list.getItemIdAtPosition(row));
                return settle();
            }
            view = (View) view.getParent();
        }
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

    /** A listener that keeps the last reply or error each service hands it, by service id. */
    public static OnServiceListener recorder(Map<Short, Object> replies) {
        return new OnServiceListener() {
            @Override
            public <T> void update(short serviceId, T data) {
                replies.put(serviceId, data);
            }

            @Override
            public <T> void onError(short serviceId, int errType, T data) {
                replies.put(serviceId, data);
            }
        };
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
