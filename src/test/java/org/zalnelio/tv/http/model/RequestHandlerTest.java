package org.zalnelio.tv.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.ui.gamedetails.viewmodel.GameDetailsViewModel;

/** The game details request as GameDetailsViewModel makes it, through EasyHttp, when the stub backend is gone. */
@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {
    private final AppDriver driver = new AppDriver();
    private final GameDetailsViewModel model = new GameDetailsViewModel();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void noServerFailsWithTheServerErrorText() {
        driver.server.stop();
        // The network is up (AppDriver reports it as the system does): the server is what failed.
        assertEquals(text(R.string.http_server_error), failure());
        assertNull(model.getMGameDetailsLiveData().getValue());
    }

    private String failure() {
        model.getGameDetails("10001");
        driver.settle();
        return model.getMGameDetailsErrorLiveData().getValue().getMessage();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
