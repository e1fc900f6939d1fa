package org.zalnelio.tv.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aTopicOpensItsDetailsAndTheSecondPageOfGamesLoadsAtTheEnd() {
        driver.launch();
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_DOWN");
        assertEquals("Two player nights", focusedText(R.id.tv_game_name));
        driver.key("DPAD_CENTER");
        Activity detail = driver.front();
        assertTrue(detail instanceof TopicDetailActivity);
        assertEquals("Two player nights", ((TextView) detail.findViewById(R.id.tv_topic_detail_name)).getText().toString());
        assertEquals("Grab a friend.", ((TextView) detail.findViewById(R.id.tv_topic_detail_desc)).getText().toString());
        assertEquals("Pixel Quest", focusedText(R.id.tv_game_name));
        // Two rows of five make the first page; the eleventh game comes with the second page.
        driver.key("DPAD_DOWN");
        assertEquals("Sky Blaster", focusedText(R.id.tv_game_name));
        driver.key("DPAD_DOWN");
        assertEquals("Star Lancer", focusedText(R.id.tv_game_name));
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof GameDetailsActivity);
        assertEquals("10004", driver.front().getIntent().getStringExtra("INTENT_KEY"));
    }

    private String focusedText(int id) {
        return ((TextView) driver.front().getWindow().getDecorView().findFocus().findViewById(id)).getText().toString();
    }
}
