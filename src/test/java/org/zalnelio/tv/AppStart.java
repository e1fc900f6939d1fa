package org.zalnelio.tv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import com.example.gamelibrary.utils.UserInfoUtils;

import stubs.server.LanGameHost;

/**
 * The start command (see README): starts the stub backend and the app from its launcher intent, then
 * sends the keys of -Dkeys=A,B,… to the window in front; after the start and after each key it
 * writes that window to target/screens/NN.png and prints the activity in front and the focused view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        LanGameHost lan = LanGameHost.start();
        System.setProperty("netplay.discovery.host", "127.0.0.1");
        AppDriver driver = new AppDriver();
        driver.launch();
        // Signed in, as the sign-in service (not rebuilt) would leave it: its token where the app reads it.
        if (System.getProperty("sign.in.token") != null) UserInfoUtils.setToken(System.getProperty("sign.in.token"));
        show(driver, 0, "start");
        String keys = System.getProperty("keys", "");
        int step = 1;
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) continue;
            driver.key(key.trim());
            show(driver, step++, key.trim());
        }
        driver.close();
        lan.stop();
    }

    private static void show(AppDriver driver, int step, String what) throws Exception {
        Activity activity = driver.front();
        System.out.printf("[%02d] %s -> %s, focus %s%n", step, what,
                activity == null ? "none" : activity.getClass().getName(), driver.focusedId());
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        View window = driver.window();
        if (window != root && !driver.popups().contains(window)) {
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        for (View popup : driver.popups()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getLayoutParams();
            Rect place = new Rect();
            Gravity.apply(params.gravity, popup.getWidth(), popup.getHeight(),
                    new Rect(0, 0, root.getWidth(), root.getHeight()), params.x, params.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            popup.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("screens", "target/screens"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d.png", step)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
