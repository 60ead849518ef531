/*
 * Runs the app under Robolectric against a ShopServer on loopback. server() must run first: it
 * gives each test class its own server and publishes its address through system properties, and
 * login and addAddress then send the same ApiClient requests the screens send. start and next
 * build activities through Robolectric and record their controllers in STARTED so closeAll can
 * destroy them later. idle, advance, waitFor and settle pump the main looper so posted work and
 * server answers are delivered.
 */
package com.mivonor.lylx.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.mivonor.lylx.app.helper.UserSessionManager;
import com.mivonor.lylx.app.pojo.UserInfoPOJO;
import com.mivonor.lylx.app.result.GsonResult;
import com.mivonor.lylx.app.retrofit.ApiClient;
import com.mivonor.lylx.server.ShopServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would: the shop's API stand-in on loopback, the
 * app's base-URL setting pointed at it, screens started from the intents the app sends.
 */
public final class AppDriver {

    /**
     * Static, so it is shared by every test in the JVM until a different test class asks for a
     * server.
     */
    private static ShopServer server;
    /**
     * Class name of the test that started server; compared on every call to decide whether to
     * restart it.
     */
    private static String serverOwner;

    private AppDriver() {
    }

    /**
     * Starts the API stand-in and points the app at it: one server per test class, so each class
     * starts from the seeded data whatever ran before it.
     */
    public static synchronized ShopServer server() {
        String owner = testClass();
        // Tests of the same class reuse the server and its data; the first call from a new class
        // stops the old one and starts a fresh one.
        if (server == null || !owner.equals(serverOwner)) {
            if (server != null) {
                server.stop();
            }
            try {
                server = ShopServer.start(0);
            } catch (IOException e) {
                // Wrapped as unchecked so callers, including @BeforeClass methods, need no throws
                // clause.
                throw new IllegalStateException(e);
            }
            serverOwner = owner;
            // All three properties are set before any request is built; the upload host gets only
            // the authority (host and port, without scheme or path) of the base URL.
            System.setProperty("lylx.api.base", server.baseUrl());
            System.setProperty("lylx.api.base.http", server.baseUrl());
            System.setProperty("lylx.upload.host", java.net.URI.create(server.baseUrl()).getAuthority());
            // Requests run at once on the calling thread, so none is still in flight when a test
            // ends and none answers into the next test; answers still come back through the main
            // looper as in the app.
            rx.plugins.RxJavaHooks.setOnIOScheduler(scheduler -> rx.schedulers.Schedulers.immediate());
        }
        return server;
    }

    /** The bytes the server stand-in serves at file/&lt;key&gt; for an uploaded file; null when it has none. */
    public static byte[] uploaded(String key) throws IOException {
        // Needs server() to have run, since server is null until then.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "file/" + key).openConnection();
        // Any status other than 200 is reported as a missing upload.
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The test class that JUnit runs: the outermost test class on the stack. */
    private static String testClass() {
        String owner = "";
        // Stack frames run from innermost to outermost, so each match overwrites owner and the
        // last one kept is the outermost; a call from outside any com.mivonor …Test class returns
        // "".
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().startsWith("com.mivonor.") && element.getClassName().endsWith("Test")) {
                owner = element.getClassName();
            }
        }
        return owner;
    }

    /**
     * Signs in a seeded user (password pass1234) through login.html and stores the session as the
     * login screen does (UserSessionManager.saveUserInfo with token and cookie). Returns the user.
     */
    public static UserInfoPOJO login(String mobile) {
        // Called first so the base URL properties are in place before ApiClient builds its
        // request.
        server();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", "normal");
        params.put("userPhone", mobile);
        params.put("userPassword", "pass1234");
        // toBlocking().first() waits for the single answer, and with the immediate IO hook the
        // request runs on this thread.
        GsonResult<UserInfoPOJO> result = ApiClient.createHttpsApi()
                .login("login.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), params))
                .subscribeOn(rx.schedulers.Schedulers.io()).toBlocking().first();
        UserInfoPOJO user = result.getModel();
        // A null model means the server refused the sign-in; its message goes into the exception.
        if (user == null) {
            throw new IllegalStateException("login failed: " + result.getMessage());
        }
        UserSessionManager.saveUserInfo(RuntimeEnvironment.getApplication(), user, true, true);
        return user;
    }

    /** Adds a default address in Hangzhou for the signed-in user through address.html, as the address screen sends it; returns its id. */
    public static long addAddress(String name) {
        // Does not call server() itself, so a login (which does) must come first to set up the
        // server and the session.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("op", "insert");
        p.put("name", name);
        p.put("phone", "13900001111");
        p.put("province", "浙江省");
        p.put("city", "杭州市");
        p.put("country", "西湖区");
        p.put("address", "文三路 1 号");
        p.put("isDefault", 1);
        GsonResult<com.mivonor.lylx.app.pojo.AddressListPOJO> r = ApiClient.createHttpsApi()
                .insertAddress("address.html", ApiClient.signParams(RuntimeEnvironment.getApplication(), p)).toBlocking().first();
        // Any code other than "success" throws, with the code and message in the exception.
        if (!"success".equals(r.getCode())) {
            throw new IllegalStateException(r.getCode() + " " + r.getMessage());
        }
        return r.getModel().getAddressId();
    }

    /** Pages the guide to its last page and taps it, as a first-run user does. */
    public static void finishGuide(Activity guide) {
        ViewPager pager = guide.findViewById(R.id.vpGuide);
        // Jumps to the last index (count − 1), and idle then lets the pager build that page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idle();
        // Only the pages the pager currently holds as children are checked, and each must contain
        // R.id.guide_item; only those with a click listener are clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.guide_item);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
    }

    /**
     * Static, so controllers from earlier tests stay listed until closeAll clears them.
     */
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /**
     * Destroys every screen started through start() so far, also those left over from earlier tests in this
     * JVM (they stay registered with the app's singletons, e.g. the chat event bus, until destroyed).
     */
    public static void closeAll() {
        for (ActivityController<?> c : STARTED) {
            try {
                // Walks the lifecycle down in order, because destroy expects a stopped activity.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen of an earlier test: its receivers went with that test's application, so onDestroy
                // stops early; drop what it registered with the app-wide singletons
                io.rong.eventbus.EventBus.getDefault().unregister(c.get());
                com.mivonor.lylx.app.common.ActivityNavigator.getInstance().unregister(c.get());
            }
        }
        // Cleared so a later call does not try to destroy the same screens again.
        STARTED.clear();
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // 主线程上的崩溃交给测试（否则崩溃上报的处理器会结束整个测试进程）
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
            throw new AssertionError("crash on the main thread", e);
        });
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        STARTED.add(controller);
        // Runs work posted during creation before the activity is handed back.
        idle();
        return controller.get();
    }

    /** Starts the screen the app asked for last, or returns null when it asked for none. */
    public static Activity next() {
        // getNextStartedActivity removes the intent from the queue, so each requested screen is
        // started once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            // Needs an explicit component; the class is loaded by the name the intent carries.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        // Runs everything already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        // Moves the looper clock forward and runs every task that falls due in that time, such as
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger down and up on the middle of the view, sent to its window as the screen gets it. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates, e.g. a 300×80 view at (100, 200) is tapped at (250, 240);
        // a view that has not been laid out has size 0 and is tapped at its corner.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = view.getRootView();
        // Both events go to the root view so the normal dispatch picks the target; UP is timed 50
        // ms after DOWN, as a quick tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Runs the main looper until the condition holds (server answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        // Deadline of 15 s of wall-clock time; the condition is checked after each idle, with a 20
        // ms sleep between rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the wait reports failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition.getAsBoolean();
    }

    /** Runs the main looper for a while of real time, so that server answers can arrive. */
    public static void settle(long millis) {
        // Polls for the full time even when nothing is pending, so answers arriving late are still
        // delivered.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A final pass delivers anything that arrived during the last sleep.
        idle();
    }

    /** Lays the activity's window out at a phone's size, 1080x1920. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the window to 1080×1920 whatever its content asks for.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Writes what the activity shows as a PNG (needs Robolectric's native graphics). */
    public static File screenshot(Activity activity, File dir, String name) throws IOException {
        // Laid out first so the decor view matches the 1080×1920 bitmap it is drawn into.
        layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; if the directory cannot be made, the FileOutputStream
        // below throws.
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
