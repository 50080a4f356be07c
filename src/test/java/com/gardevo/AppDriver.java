package com.gardevo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.gardevo.activity.activity_chat_new.ActivityChatNew;
import com.gardevo.activity.activity_main.ActivityMain;

import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import app.main.MenuRepository;
import app.util.AppLifecycleTracker;
import app.util.TaskExecutor;
import stub.BizServer;
import stub.ImClient;
import stub.World;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The host's part of a run (for AppStart and the tests): launches activities as the system would,
 * runs the main looper while the app's background calls are answered, and follows each activity the
 * app starts. Also taps and types for the user.
 */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    public Activity current;

    /**
     * A fresh run for a test: a new world on the stand-ins, no app state kept from an earlier test
     * in this JVM, and the storage permission allowed by the user.
     */
    public static AppDriver fresh() {
        World.reset();
        BizServer.start();
        CardManager.instance = null;
        MenuRepository.instance = null;
        AppLifecycleTracker tracker = AppLifecycleTracker.getInstance();
        tracker.startedCount = 0;
        tracker.createdCount = 0;
        tracker.inBackground = false;
        ShadowToast.reset();
        ImClient.get().network = true;
        AppDriver driver = new AppDriver();
        Shadows.shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return driver;
    }

    /** Destroys the activities still alive, so nothing of this run gets later events. */
    public void close() {
        // Replies still on their way reach their screens first, as they would for a user who stays
        // on a screen until it has loaded.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) TaskExecutor.getInstance().executor;
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty(), 10000);
        idle();
        for (ActivityController<? extends Activity> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        controllers.clear();
        idle();
    }

    /** From the start command's first screen to the login screen, then logs in with the input. */
    public Activity loginFromStart(String account, String password, long millis) {
        launch();
        follow(millis, null);
        type("account", account);
        type("password", password);
        click("login");
        return follow(millis, null);
    }

    /** Runs posted main-looper work, including work posted by background threads meanwhile. */
    public void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * When true, the app's clock follows the wall clock while the driver waits, so delayed work
     * (timeouts, countdowns, screen layout) runs as on a device; otherwise only work already due runs.
     */
    public boolean realTime = false;

    /** Runs the main looper until the condition holds or the time is over. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            if (realTime) {
                long now = System.currentTimeMillis();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
                last = now;
            } else {
                idle();
            }
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the LAUNCHER activity of the manifest. */
    public Activity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no LAUNCHER activity in the manifest");
        return open(launch);
    }

    /** Creates, starts and resumes the activity the intent names; the one before it is stopped. */
    public Activity open(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        current = controller.get();
        settle();
        return current;
    }

    /**
     * Stops the activities that are covered and destroys those that finished. When the shown one
     * finished, the one beneath it is shown again as the system does: the closed one is paused, the
     * one beneath is restarted, gets the result it asked for and is resumed, then the closed one is
     * stopped and destroyed.
     */
    public void settle() {
        ActivityController<? extends Activity> gone = null;
        for (ActivityController<? extends Activity> c : new ArrayList<>(controllers)) {
            Activity a = c.get();
            if (a == current) {
                if (a.isFinishing() || a.isDestroyed()) gone = c;
            } else if (a.isFinishing() || a.isDestroyed()) {
                if (!a.isDestroyed()) c.pause().stop().destroy();
                controllers.remove(c);
            } else {
                c.pause().stop();
            }
        }
        if (gone == null) return;
        Activity closed = gone.get();
        controllers.remove(gone);
        if (!closed.isDestroyed()) gone.pause();
        if (!controllers.isEmpty()) {
            ActivityController<? extends Activity> beneath = controllers.get(controllers.size() - 1);
            current = beneath.get();
            beneath.restart();
            if (startedForResult(closed.getIntent())) {
                Shadows.shadowOf(current).receiveResult(closed.getIntent(),
                        Shadows.shadowOf(closed).getResultCode(), Shadows.shadowOf(closed).getResultIntent());
            }
            beneath.resume();
        }
        if (!closed.isDestroyed()) gone.stop().destroy();
        idle();
        if (current != closed) settle();
    }

    /** Whether an activity asked for this intent's activity with startActivityForResult. */
    static boolean startedForResult(Intent intent) {
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                    ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            java.lang.reflect.Field asked = instrumentation.getClass().getDeclaredField("intentRequestCodeMap");
            asked.setAccessible(true);
            return ((java.util.Map<?, ?>) asked.get(instrumentation)).containsKey(new Intent.FilterComparison(intent));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started within the time, or null. */
    public Intent nextStarted(long millis) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Follows the activities the app starts, one after the other, until none starts within the time. */
    public Activity follow(long millis, Listener listener) {
        Intent next;
        while ((next = nextStarted(millis)) != null) {
            if (next.getComponent() == null) {
                // A screen of the system or another app (settings, installer…): not in this host.
                if (listener != null) listener.external(next);
                continue;
            }
            open(next);
            if (listener != null) listener.shown(current);
        }
        Activity shown = current;
        settle();
        // the screen beneath one that closed shows again
        if (current != shown && listener != null) listener.shown(current);
        return current;
    }

    public interface Listener {
        void shown(Activity activity);

        void external(Intent intent);
    }

    /** The dialog on top, when one is showing. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The windows shown, the one on top last: the current activity's, then its dialogs and popups
     * (the windows of covered activities are left out).
     */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        View decor = current.getWindow().getDecorView();
        List<View> roots;
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            roots = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        for (View root : roots) {
            if (root != decor && (!root.isAttachedToWindow() || root.getVisibility() != View.VISIBLE)) continue;
            // the window of another activity (covered, or not yet gone), or a dialog of one
            boolean covered = root.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) root.getLayoutParams()).type
                    == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            android.content.Context owner = root.getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            covered |= owner instanceof Activity && owner != current;
            if (!covered) out.add(root);
        }
        // The activity's own window lies under its dialogs and popups, also under one shown while
        // the activity was being created (added to the window manager before it).
        out.remove(decor);
        out.add(0, decor);
        return out;
    }

    /**
     * The view with the id name (R.id) in the window on top that holds one: the first shown one,
     * else the first one.
     */
    public View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) return null;
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v == null) continue;
            View first = shown(windows.get(i), f -> f.getId() == id);
            return first != null ? first : v;
        }
        return null;
    }

    /**
     * A shown view whose text is the given text (one that reacts to a tap first), in the window on
     * top that shows one.
     */
    public View viewWithText(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), text, true);
            if (v == null) v = find(windows.get(i), text, false);
            if (v != null) return v;
        }
        return null;
    }

    public static View find(View v, String text) {
        return find(v, text, false);
    }

    static View find(View v, String text, boolean clickable) {
        return shown(v, f -> f instanceof TextView && text.contentEquals(((TextView) f).getText())
                && (!clickable || f.hasOnClickListeners()));
    }

    /** The first shown view at or under v that matches. */
    static View shown(View v, Predicate<View> match) {
        if (!v.isShown()) return null;
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g.getChildAt(i), match);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Types into the field as the keyboard does (the text is set; a field that isn't shown can't be typed into). */
    public void type(String idName, String text) {
        View v = view(idName);
        if (!(v instanceof TextView) || !v.isShown()) throw new AssertionError("no text field shown as " + idName);
        inSight(v);
        ((TextView) v).setText(text);
        idle();
    }

    View target(String idOrText) {
        View v = view(idOrText);
        if (v == null || !v.isShown()) v = viewWithText(idOrText);
        if (v == null) v = scrollToText(idOrText);
        if (v == null) throw new AssertionError("nothing shown as " + idOrText);
        return v;
    }

    /** A frame passes, so that a list filled meanwhile is laid out. */
    void frame() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * As a finger's swipe does: scrolls each shown list or scrolling page of the windows on top
     * (the top one first) step by step until a view with the text shows or the list ends.
     */
    View scrollToText(String text) {
        frame();
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            List<View> lists = new ArrayList<>();
            scrollables(windows.get(i), lists);
            for (View list : lists) {
                View v;
                while ((v = viewWithText(text)) == null && list.canScrollVertically(1)) {
                    int step = list.getHeight() * 3 / 4;
                    if (list instanceof android.widget.AbsListView) ((android.widget.AbsListView) list).scrollListBy(step);
                    else list.scrollBy(0, step);
                    idle();
                }
                if (v != null) return v;
            }
        }
        return null;
    }

    static void scrollables(View v, List<View> out) {
        if (!v.isShown()) return;
        if (v instanceof android.widget.AbsListView || v instanceof androidx.recyclerview.widget.RecyclerView
                || v instanceof android.widget.ScrollView || v instanceof androidx.core.widget.NestedScrollView) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollables(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * As a finger's swipe does: scrolls the lists and scrolling pages that hold v until it shows whole
     * in its window.
     */
    public void inSight(View v) {
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
    }

    /** Taps, as a finger does, the shown view with this id name, or else the shown view with this text. */
    public void click(String idOrText) {
        tap(target(idOrText));
    }

    /** Presses long, as a finger does, on the shown view with this id name or text. */
    public void longClick(String idOrText) {
        longPress(target(idOrText));
    }

    /**
     * A finger's tap: a touch down and up at the centre of v as it shows on screen, given to the
     * window on top. Fails when nothing there reacts to the touch.
     */
    public void tap(View v) {
        touch(v, 0);
        // A list reports the click of its row once the pressed state has shown.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 10));
    }

    /**
     * Taps the row at the adapter position of a list (ListView, GridView or RecyclerView), after
     * scrolling it into sight as a finger would.
     */
    public void tapRow(ViewGroup list, int position) {
        tap(row(list, position));
    }

    /** The shown row view at the adapter position, the list scrolled so that it shows. */
    public View row(ViewGroup list, int position) {
        frame();
        View row = null;
        if (list instanceof android.widget.AbsListView) {
            android.widget.AbsListView l = (android.widget.AbsListView) list;
            l.setSelection(position);
            list.requestLayout();
            idle();
            row = l.getChildAt(position - l.getFirstVisiblePosition());
        } else if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) list;
            r.scrollToPosition(position);
            r.requestLayout();
            idle();
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
            row = h != null ? h.itemView : null;
        }
        if (row == null) throw new AssertionError("no row shown at " + position + " in " + list);
        return row;
    }

    /** A finger held on the centre of v past the long-press time, then lifted. */
    public void longPress(View v) {
        touch(v, ViewConfiguration.getLongPressTimeout() + 100);
    }

    void touch(View v, long hold) {
        idle();
        inSight(v);
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("not shown with a size on screen, so no finger can touch it: " + v);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        boolean reacted = root.dispatchTouchEvent(down);
        if (hold > 0) Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        MotionEvent up = MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        reacted |= root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        if (!reacted) throw new AssertionError("nothing reacted to a touch at " + (int) x + "," + (int) y + " on " + v);
        idle();
    }

    /** The texts of the shown views under v, one line each, indented by depth. */
    public static void dump(View v, int depth, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(": ").append(t).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }

    public String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(activity.getClass().getName()).append('\n');
        dump(activity.getWindow().getDecorView(), 1, out);
        if (activity == current) {
            for (View w : windows()) {
                if (w == activity.getWindow().getDecorView()) continue;
                out.append("window on top:\n");
                dump(w, 1, out);
            }
        }
        return out.toString();
    }

    /**
     * loginFromStart with what the main screen asks for allowed (and the permissions given), up to
     * the main screen with its tabs.
     */
    public ActivityMain loginToMain(String account, String password, long millis, String... permissions) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO);
        Shadows.shadowOf(app).grantPermissions(permissions);
        ActivityMain main = (ActivityMain) loginFromStart(account, password, millis);
        waitFor(() -> main.itemDatas.size() > 0, millis);
        return main;
    }

    /** Opens the chat with id (type 1 a user, 2 a group) from the current screen, as the app does. */
    public ActivityChatNew openChat(int id, int type, long millis) {
        ActivityChatNew.launch(current, id, type);
        return (ActivityChatNew) follow(millis, null);
    }

    /** A form POST to the business stand-in as the user of the token; returns the reply's code. */
    public static int post(String token, String code, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BizServer.get().baseUrl + "/spi?code=" + code).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new org.json.JSONObject(body).optInt("code", -1);
    }

    /** The file the app host serves at the path (a 200 reply). */
    public static byte[] fetch(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ServerUrls.appHost + path).openConnection();
        org.junit.Assert.assertEquals(path, 200, c.getResponseCode());
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) got.write(b, 0, n);
        }
        return got.toByteArray();
    }
}
