package com.teltaria.zhanqiAndroidTv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server as a device would: it starts the
 * launcher activity, follows the activities that the app starts and finishes, sends keys to the
 * window in front and waits until the main looper and the network are idle.
 */
public class AppDriver {

    public final StubServer server;
    /**
     * Controllers are kept bottom first. requestCodes runs parallel to the stack, one entry per
     * activity, with -1 for an activity not started for a result.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * The intents the app sent to other apps (e.g. the package installer), which are not run.
     */
    public final List<Intent> otherApps = new ArrayList<>();

    public AppDriver() throws IOException {
        server = StubServer.start();
        // A TV is driven by keys, not touch.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /**
     * Starts the manifest's launcher activity.
     */
    public AppDriver launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher match is used; this throws if the manifest has none.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return launch(main.setClassName(app, info.activityInfo.name));
    }

    public AppDriver launch(Intent intent) throws Exception {
        // -1: the launched activity was not started for a result, so finishing it hands nothing
        // back.
        start(intent, -1);
        idle();
        return this;
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            // The activity underneath is paused and stopped before the new one is created, in the
            // order the system uses.
            stack.get(stack.size() - 1).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible before
        // this returns.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        requestCodes.add(requestCode);
    }

    /**
     * Starts the activities the app asked for and removes the finished ones, handing results back.
     */
    private boolean followActivities() throws ClassNotFoundException {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // Drains every start the app has recorded since the last call, oldest first.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            // Without a component the intent is meant for another app. It is kept for tests to
            // inspect and is never run.
            if (next.intent.getComponent() == null) {
                otherApps.add(next.intent);
            } else {
                start(next.intent, next.requestCode);
            }
            changed = true;
        }
        // This loops because closing the front activity can reveal one that is finishing too.
        while (!stack.isEmpty() && activity().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            int requestCode = requestCodes.remove(requestCodes.size() - 1);
            ShadowActivity finished = shadowOf(done.get());
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                // A result is handed back only to a start made for a result, and it is delivered
                // before the activity below resumes.
                if (requestCode >= 0) {
                    shadowOf(activity()).receiveResult(done.getIntent(), finished.getResultCode(), finished.getResultIntent());
                }
                stack.get(stack.size() - 1).restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /**
     * Runs the main looper until it and the server have been quiet for a while, drawing the
     * windows as a device's frames do, which moves scrolls on. The clock moves on only to tasks
     * due within half a second (animation frames, short delays), and by one second at most, so
     * that the screen settles while repeating timers do not make time pass and a second key press
     * still falls within the window that the first one opened.
     */
    public void idle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // This caps how far the clock may move during one call: at most one second past the start.
        long settleEnd = SystemClock.uptimeMillis() + 1000;
        int quiet = 0;
        // A real-time limit, so a screen that never settles cannot hang the test.
        long deadline = System.currentTimeMillis() + 20000;
        // Five quiet rounds with a 40 ms sleep each mean at least 200 ms of real time with nothing
        // happening.
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            looper.idle();
            for (View window : windows()) {
                window.draw(new Picture().beginRecording(window.getWidth(), window.getHeight()));
            }
            boolean changed = followActivities();
            long now = SystemClock.uptimeMillis();
            // A value of 0 means no task is scheduled, which next > 0 skips.
            long next = looper.getNextScheduledTaskTime().toMillis();
            // Example: now 1000, settleEnd 2000. A task at 1300 is due soon and the clock moves by
            // 300. A task at 1600 is 600 away and waits. A task at 2100 never counts, even once
            // now reaches 1700.
            boolean dueSoon = next > 0 && next - now <= 500 && next <= settleEnd;
            if (changed || server.inFlight() > 0 || dueSoon) {
                quiet = 0;
                if (dueSoon) {
                    // max(0, …) covers a task already overdue. The loop then goes round again
                    // without sleeping, since more frames may follow.
                    looper.idleFor(Math.max(0, next - now), TimeUnit.MILLISECONDS);
                    continue;
                }
            } else {
                quiet++;
            }
            // Real time passes so the server's threads can answer requests.
            Thread.sleep(40);
        }
    }

    /**
     * Recreates the activity in front, as a configuration change does.
     */
    public void recreate() throws Exception {
        // This throws if no activity is open.
        stack.get(stack.size() - 1).recreate();
        idle();
    }

    /**
     * Moves the main looper's clock on by the given time, then waits for idle.
     */
    public void waitFor(long millis) throws Exception {
        // The clock moves first, so timers due within millis fire even when they lie beyond idle's
        // half-second reach.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /**
     * Idles until the condition holds, e.g. for a message of a socket, which idle() does not wait
     * for, while the clock moves on as real time passes; false when it still does not hold after
     * ten seconds.
     */
    public boolean waitUntil(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            // The real sleep and the looper's clock each move 50 ms, keeping them roughly in step
            // while messages arrive from other threads.
            Thread.sleep(50);
            waitFor(50);
        }
        return true;
    }

    /**
     * Presses and releases the key named as in KeyEvent without "KEYCODE_", e.g. DPAD_DOWN; WAIT
     * lets two seconds pass.
     */
    public void press(String name) throws Exception {
        if (name.equals("WAIT")) {
            waitFor(2000);
            return;
        }
        press(KeyEvent.keyCodeFromString("KEYCODE_" + name));
    }

    public void press(int keyCode) throws Exception {
        // Each half is followed by idle(), so everything the down event started has run before the
        // up is sent.
        keyDown(keyCode);
        keyUp(keyCode);
    }

    public void keyDown(int keyCode) throws Exception {
        // downTime equals eventTime and the repeat count is 0: a fresh press, not a held key.
        send(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, keyCode, 0));
    }

    public void keyUp(int keyCode) throws Exception {
        send(new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, keyCode, 0));
    }

    /**
     * Gives the event to the window in front; an arrow key that nothing takes moves the focus, as
     * the system does.
     */
    private void send(KeyEvent event) throws Exception {
        View root = frontWindow();
        if (root == null) {
            return;
        }
        // Dispatched from the window's root view, as the view root does, so views such as
        // KeyDispatcher can consume the key first.
        boolean handled = root.dispatchKeyEvent(event);
        int direction = focusDirection(event.getKeyCode());
        // Focus moves only on the down event, so one press moves it once. A key some view handled
        // never moves it.
        if (!handled && direction != 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            View focused = root.findFocus();
            // focusSearch goes up through the parents, so overrides such as BrowseFrameLayout's
            // take part.
            View next = focused == null ? null : focused.focusSearch(direction);
            if (focused == null) {
                // With nothing focused, the window picks its first focusable view in that
                // direction.
                root.requestFocus(direction);
            } else if (next != null && next != focused) {
                next.requestFocus(direction);
            }
        }
        // Each key event is followed by idle(), so its effects have settled.
        idle();
    }

    private static int focusDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return View.FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP: return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN: return View.FOCUS_DOWN;
            // 0 means no direction, since no FOCUS_ constant is 0.
            default: return 0;
        }
    }

    /**
     * The front activity's window and the dialogs and popups shown over it, bottom first.
     */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (activity() == null) {
            return windows;
        }
        View decor = activity().getWindow().getDecorView();
        boolean above = false;
        // The list is in the order the windows were added. Views before the front decor belong to
        // activities underneath, and above stays true once the decor is seen.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            above |= view == decor;
            // Detached or hidden windows, such as dismissed dialogs, are left out.
            if (above && view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
                windows.add(view);
            }
        }
        return windows;
    }

    public View frontWindow() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    public String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The texts shown on the screen in the front windows, in layout order.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View window : windows()) {
            collectTexts(window, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Pages of a pager beside the current one are laid out off the screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            // Skips the whole subtree, not just this view.
            return;
        }
        // Empty texts are skipped and line breaks are turned into spaces, so each entry is one
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the front windows into a PNG file the size of the screen.
     */
    public void screenshot(File file) throws IOException {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        // The activity's decor is always the first window and sets the bitmap size. max(1, …)
        // keeps createBitmap from getting a zero size before layout.
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        Rect screen = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (View window : windows) {
            Rect place = new Rect();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            // The decor goes at the top left; other windows use their gravity, centre by default,
            // offset by lp.x and lp.y. Example: a 400×300 dialog centred on 1920×1080 is drawn at
            // 760, 390.
            Gravity.apply(window == decor ? Gravity.TOP | Gravity.LEFT : lp.gravity == 0 ? Gravity.CENTER : lp.gravity,
                    window.getWidth(), window.getHeight(), screen, lp.x, lp.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ends the activities still open, front first, and stops the server.
     */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            // Activities already finishing or destroyed are skipped, so destroy never runs twice.
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                continue;
            }
            controller.pause().stop().destroy();
        }
        // The server stops only after the activities have ended.
        server.stop();
    }
}
