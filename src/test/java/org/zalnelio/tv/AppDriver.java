package org.zalnelio.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.gamelibrary.mainmenu.EnterGameActivity;
import com.example.gamelibrary.retroactivity.RetroActivityFuture;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;

import org.junit.Assert;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/**
 * The host's part under Robolectric: starts the stub backend and points the app at it, starts the
 * launcher activity as Android would, sends keys to the window in front, follows the activities
 * that open and finish, and lets work settle.
 */
public final class AppDriver implements AutoCloseable {
    public final StubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final List<Intent> started = new ArrayList<>();

    public AppDriver() {
        try {
            server = StubServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("api.host", server.baseUrl());
        // The device as the system presents it: free and mounted storage, and the network up, which the system
        // tells each default-network callback as it registers.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    @Override
    public void close() {
        server.stop();
        System.clearProperty("usb.stick.dir");
    }

    /** Management's USB import from a stick (a folder) holding one FC ROM, then play of the game found: ends at the game menu. */
    public void importAndPlay(File stick) throws IOException {
        File rom = new File(stick, "FC/pixel_quest.nes");
        rom.getParentFile().mkdirs();
        Files.write(rom.toPath(), new byte[]{'N', 'E', 'S', 0x1a, 1, 0, 0, 0});
        System.setProperty("usb.stick.dir", stick.getPath());
        launch().findViewById(R.id.view_u_disk).requestFocus();
        key("DPAD_CENTER");
        front().findViewById(R.id.tv_scan_game).requestFocus();
        key("DPAD_CENTER");
        waitFor(() -> SaveLocalGameListUtils.getLocalGameList() != null);
        key("DPAD_DOWN");
        key("DPAD_CENTER");
        waitFor(() -> front() instanceof EnterGameActivity);
    }

    /** In the core picker: download the focused row's core, pick it, Start; returns the emulator's extras. */
    public Bundle startOnDownloadedCore() {
        Assert.assertEquals("tv_name", focusedId());
        key("DPAD_RIGHT");
        key("DPAD_CENTER");
        String core = front().getApplicationInfo().dataDir + "/cores/fceumm_libretro_android.so";
        waitFor(() -> new File(core).isFile());
        key("DPAD_CENTER");
        Assert.assertEquals("fl_enter_game_select_core_start", focusedId());
        key("DPAD_CENTER");
        waitFor(() -> front() instanceof RetroActivityFuture);
        return front().getIntent().getExtras();
    }

    public void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) settle();
        Assert.assertTrue(condition.getAsBoolean());
    }

    public Activity launch() {
        // A TV has no touch screen: D-pad focus works only outside touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        if (System.getProperty("usb.stick.dir") != null) {
            // The stick: an attached USB device, permission granted, whose root the libaums stand-in shows.
            shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(new UsbDevice.Builder(
                    "/dev/bus/usb/001/002", 0x0781, 0x5581, 0, 0, 0, null, "USB stick", "1.00",
                    new UsbConfiguration[0], null, false, false, false, false, false)
                    .build(new IUsbSerialReader.Default()), true);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        start(intent.setClassName(app, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        settle();
        return front();
    }

    /** The intents of the activities of that class started so far, oldest first: an activity may move on at once. */
    public List<Intent> started(Class<? extends Activity> type) {
        List<Intent> out = new ArrayList<>();
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(type.getName())) out.add(intent);
        }
        return out;
    }

    /** The intent of the last activity of that class started, or null. */
    public Intent lastStarted(Class<? extends Activity> type) {
        List<Intent> intents = started(type);
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Sends one key (a KeyEvent name without KEYCODE_, e.g. DPAD_RIGHT or A) to the window in front. */
    public void key(String name) {
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        // Through the window's input stages, as the system delivers keys: the activity and its
        // views see the key first, then D-pad keys move the focus.
        View window = window();
        android.view.ViewRootImpl root = window.getViewRootImpl();
        if (window != front().getWindow().getDecorView() && !window.hasWindowFocus()) ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    /** Runs the main looper and follows started/finished activities until quiet (bounded). */
    public void settle() {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            follow();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The window keys go to: a dialog while one shows over the activity in front, else its last focusable popup, else the activity's. */
    public View window() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        View top = front().getWindow().getDecorView();
        for (View popup : popups()) {
            if ((((WindowManager.LayoutParams) popup.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) top = popup;
        }
        return top;
    }

    /** The popup windows showing over the activity in front, oldest first. */
    public List<View> popups() {
        View decor = front().getWindow().getDecorView();
        List<View> out = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view != decor && view.isAttachedToWindow()
                    && view.getApplicationWindowToken() == decor.getApplicationWindowToken()) out.add(view);
        }
        return out;
    }

    public String focusedId() {
        View focus = front() == null ? null : window().findFocus();
        if (focus == null) return "none";
        if (focus.getId() == View.NO_ID) return focus.getClass().getSimpleName();
        return app.getResources().getResourceEntryName(focus.getId());
    }

    private void follow() {
        while (!stack.isEmpty() && front().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            ShadowActivity finished = shadowOf(done.get());
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (requestCodes.getOrDefault(done.get(), -1) >= 0) {
                    shadowOf(front()).receiveResult(done.getIntent(), finished.getResultCode(),
                            finished.getResultIntent());
                }
                stack.peek().restart().resume().windowFocusChanged(true);
            }
        }
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() != null) startService(service);
        }
        ShadowActivity.IntentForResult next;
        while (!stack.isEmpty() && (next = shadowOf(front()).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() == null) continue;
            stack.peek().pause().stop();
            start(next.intent);
            requestCodes.put(front(), next.requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type =
                    (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        started.add(intent);
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
