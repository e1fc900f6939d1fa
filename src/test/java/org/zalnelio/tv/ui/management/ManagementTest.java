package org.zalnelio.tv.ui.management;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.download.DownloadBean;
import org.zalnelio.tv.download.DownloadHelper;
import org.zalnelio.tv.download.DownloadIncomingBean;
import org.zalnelio.tv.download.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class ManagementTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void explore() {
        Activity main = driver.launch();
        DownloadManager log = new DownloadManager().downLoadLifecycleCallback((task, code) -> {
            System.out.println("EVT code=" + code + " state=" + task.getEntity().getState() + " uid=" + task.getEntity().getStr().substring(0, 30));
            return kotlin.Unit.INSTANCE;
        });
        log.register();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_DOWN");
        System.out.println("FOCUS " + driver.focusedId());
        DownloadHelper.INSTANCE.startDownload(missingRom("10002"));
        for (int i = 0; i < 8; i++) driver.settle();
        System.out.println("TOASTS " + ShadowToast.shownToastCount() + " " + ShadowToast.getTextOfLatestToast());
        RecyclerView list = main.findViewById(R.id.rv_content_list);
        System.out.println("ROWS " + list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        System.out.println("BTN " + ((TextView) row.findViewById(R.id.tv_stop_or_resume)).getText());
        row.findViewById(R.id.tv_stop_or_resume).performClick();
        System.out.println("CLICKED");
        for (int i = 0; i < 8; i++) driver.settle();
        System.out.println("TOASTS " + ShadowToast.shownToastCount());
        System.out.println("BTN " + ((TextView) list.getChildAt(0).findViewById(R.id.tv_stop_or_resume)).getText());
        DownloadHelper.INSTANCE.cancelDownload("10002", true);
        for (int i = 0; i < 3; i++) driver.settle();
        System.out.println("TOASTS " + ShadowToast.shownToastCount());
        System.out.println("ROWS " + list.getAdapter().getItemCount());
        log.unRegister();
    }

    @Test
    public void exploreDeleteRunning() {
        Activity main = driver.launch();
        driver.key("DPAD_DOWN");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        driver.key("DPAD_CENTER");
        driver.key("DPAD_CENTER");
        driver.key("DPAD_CENTER");
        System.out.println("FRONT " + driver.front() + " " + DownloadHelper.INSTANCE.getDownloadBean("10004"));
        driver.key("BACK");
        main.findViewById(R.id.rv_main_list).requestFocus();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_DOWN");
        System.out.println("FOCUS " + driver.focusedId());
        driver.key("DPAD_DOWN");
        System.out.println("FOCUS " + driver.focusedId());
        RecyclerView list = main.findViewById(R.id.rv_content_list);
        System.out.println("BTN " + ((TextView) list.getChildAt(0).findViewById(R.id.tv_stop_or_resume)).getText());
        driver.key("DPAD_CENTER");
        System.out.println("BTN " + ((TextView) list.getChildAt(0).findViewById(R.id.tv_stop_or_resume)).getText()
            + " speed " + ((TextView) list.getChildAt(0).findViewById(R.id.tv_download_speed)).getText());
        driver.key("DPAD_DOWN");
        System.out.println("FOCUS " + driver.focusedId());
        driver.key("DPAD_CENTER");
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d.isShowing() + " " + d.getWindow().getDecorView().findFocus());
        driver.settle();
        d.findViewById(R.id.tv_confirm).performClick();
        driver.settle();
        System.out.println("ROWS " + list.getAdapter().getItemCount() + " " + DownloadHelper.INSTANCE.getDownloadBean("10004"));
    }

    private DownloadIncomingBean missingRom(String gameUid) {
        String url = driver.server.baseUrl() + "/files/rom/" + gameUid + "/missing.zip";
        return new DownloadIncomingBean(gameUid, "", "", "", url, "", "", "");
    }
}
