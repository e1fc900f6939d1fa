/*
 * Drives the app from the main screen into a topic's detail page with key presses. It checks the
 * page's title, description and first focused game, then that moving focus down makes the list
 * hold a second page of games. Last, it checks that the focused game opens its details with the id
 * kept in its view tag.
 */
package org.zalnelio.tv.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.entity.GameListDataBean;
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity;
import org.zalnelio.tv.ui.topic.adapter.TopicDetailAdapter;

import java.util.ArrayList;
import java.util.List;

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
        // Right then Down from the launch focus must reach the "Two player nights" topic card,
        // whose name also sits in a tv_game_name view.
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_DOWN");
        assertEquals("Two player nights", focusedText(R.id.tv_game_name));
        driver.key("DPAD_CENTER");
        Activity detail = driver.front();
        assertTrue(detail instanceof TopicDetailActivity);
        assertEquals("Two player nights", ((TextView) detail.findViewById(R.id.tv_topic_detail_name)).getText().toString());
        assertEquals("Grab a friend.", ((TextView) detail.findViewById(R.id.tv_topic_detail_desc)).getText().toString());
        // Focus starts on the page's first game.
        assertEquals("Pixel Quest", focusedText(R.id.tv_game_name));
        // Focus on the second row binds the first page's last game, which asks for the second page.
        driver.key("DPAD_DOWN");
        List<String> games = new ArrayList<>();
        // The list's adapter is a ConcatAdapter; only its TopicDetailAdapter parts are read, and
        // their items count even where no view is laid out for them.
        for (RecyclerView.Adapter<?> part : ((ConcatAdapter) ((RecyclerView) detail.findViewById(R.id.rv_topic_detail_list)).getAdapter()).getAdapters()) {
            if (part instanceof TopicDetailAdapter) for (GameListDataBean game : ((TopicDetailAdapter) part).getItems()) games.add(game.getGameName());
        }
        // Eleven games, with "Star Lancer" last, show that the second page was added after the
        // first.
        assertEquals(11, games.size());
        assertEquals("Star Lancer", games.get(10));
        // The focused game's view tag must equal, by equals, the String sent as INTENT_KEY to the
        // details screen.
        Object uid = driver.front().getWindow().getDecorView().findFocus().getTag();
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof GameDetailsActivity);
        assertEquals(uid, driver.front().getIntent().getStringExtra("INTENT_KEY"));
    }

    /**
     * Looks up id inside the focused view, including the view itself; it needs some view to have
     * focus.
     */
    private String focusedText(int id) {
        return ((TextView) driver.front().getWindow().getDecorView().findFocus().findViewById(id)).getText().toString();
    }
}
