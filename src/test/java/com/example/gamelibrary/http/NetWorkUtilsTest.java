/*
 * Checks that NetWorkUtils.getDataFromNet hands a call's outcome to a BaseObserver subclass in
 * three cases. A reply with data reaches onNext from both the project and game-name APIs. A
 * server-side failure reaches onError as an ErrorMsgException whose message also appears as the
 * latest toast. A stopped backend reaches onError as an IOException. Each test builds an
 * Observable from ApiService and passes it to fetch, which subscribes a Recorder and settles the
 * driver before the test reads the recorded fields.
 */
package com.example.gamelibrary.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.example.gamelibrary.http.exception.ErrorMsgException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zalnelio.tv.AppDriver;

import java.io.IOException;
import java.util.List;

import io.reactivex.Observable;

/** Game library requests through NetWorkManager and LoginInvalidResponseBodyConverter to the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own stub server, and
     * the AppDriver constructor sets the api.host property to that server's base URL.
     */
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void code1GivesTheDataOnBothApiHosts() {
        List<JSONObject> cores = fetch(ApiService.getProjectApi().getEmulatorCores("arm64-v8a")).result;
        // The download link must start with this test's own server base URL plus /cores/, so cores
        // are fetched from the same stub backend.
        assertTrue(cores.get(0).getJSONObject("android_lib_download_url").getString("arm64-v8a").startsWith(driver.server.baseUrl() + "/cores/"));
        List<JSONObject> names = fetch(ApiService.getGameNameApi().getAllGameName()).result;
        assertEquals("Pixel Quest", names.get(0).getString("game_name"));
    }

    @Test
    public void code0FailsWithTheServersMessageShownAsToast() {
        Throwable error = fetch(ApiService.getProjectApi().getEmulatorCores("mips")).error;
        assertTrue(error instanceof ErrorMsgException);
        assertEquals("unsupported system_type", error.getMessage());
        assertEquals("unsupported system_type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerFailsWithANetworkError() {
        // Stopping the server first means the request cannot connect, so nothing reaches onNext
        // and result stays null.
        driver.server.stop();
        Recorder<List<JSONObject>> r = fetch(ApiService.getProjectApi().getEmulatorCores("arm64-v8a"));
        assertNull(r.result);
        assertTrue(r.error instanceof IOException);
    }

    /**
     * Results arrive through the main looper, so settle runs it in bounded rounds before
     * returning; reading the Recorder without that could still see both fields null.
     */
    private <T> Recorder<T> fetch(Observable<T> call) {
        Recorder<T> r = new Recorder<>();
        NetWorkUtils.getDataFromNet(call, r);
        driver.settle();
        return r;
    }

    /** Records what reaches a caller's BaseObserver. */
    private static class Recorder<T> extends BaseObserver<T> {
        T result;
        Throwable error;

        @Override
        public void onNext(T o) {
            // super runs first so BaseObserver's own handling still happens before the value is
            // recorded.
            super.onNext(o);
            result = o;
        }

        @Override
        public void onError(Throwable e) {
            // Calling super keeps whatever BaseObserver does on error, which the toast assertion
            // in the code-0 test may rely on.
            super.onError(e);
            error = e;
        }
    }
}
