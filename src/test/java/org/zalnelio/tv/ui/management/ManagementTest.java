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

    private DownloadIncomingBean missingRom(String gameUid) {
        String url = driver.server.baseUrl() + "/files/rom/" + gameUid + "/missing.zip";
        return new DownloadIncomingBean(gameUid, "", "", "", url, "", "", "");
    }
}
