/*
 * Robolectric tests of the Recommend tab. One checks the banner, the three sections and the hidden
 * recent row, then follows a section's More link to the paged game list and opens a game from it.
 * The other two record a played downloaded game and then a played imported game before launch, so
 * the recent row shows two items. Center on the imported one starts the loading screen at once,
 * while center on the downloaded one opens its details.
 */
package org.zalnelio.tv.ui.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.gamelibrary.entity.LocalGameEntity;
import com.example.gamelibrary.mainmenu.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.download.DownloadBean;
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity;
import org.zalnelio.tv.utils.UserInfoUtils;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void moreOfASectionPagesThroughItsGamesToTheirDetails() {
        Activity main = driver.launch();
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_home_banner)).getAdapter().getItemCount());
        // With no plays recorded, the recent row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.rv_recommend_download).getVisibility());
        LinearLayout sections = main.findViewById(R.id.ll_section_container);
        assertEquals(3, sections.getChildCount());
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        // Two downs reach a section's games; four rights and then up land on that section's More
        // link.
        for (int i = 0; i < 4; i++) driver.key("DPAD_RIGHT");
        driver.key("DPAD_UP");
        assertEquals("tv_section_title_more", driver.focusedId());
        driver.key("DPAD_CENTER");

        Activity more = driver.front();
        assertTrue(more instanceof MoreGameListActivity);
        // The More screen receives the section's values through these extras.
        assertEquals(1, more.getIntent().getIntExtra("INTENT_KEY_NEW_SHARE", 0));
        assertEquals("Popular", more.getIntent().getStringExtra("INTENT_KEY_WEEK_HOT"));
        // The first page (10) shows its end on this screen, so the second (2) follows: header + 12 + footer.
        RecyclerView list = more.findViewById(R.id.rv_list);
        assertEquals(14, list.getAdapter().getItemCount());
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        // Two downs land on adapter position 11, with the header at position 0; center opens game
        // 10014.
        assertEquals(11, list.getChildAdapterPosition(more.getWindow().getDecorView().findFocus()));
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof GameDetailsActivity);
        assertEquals("10014", driver.front().getIntent().getStringExtra("INTENT_KEY"));
    }

    @Test
    public void anImportedGameInTheRecentRowStartsAtOnce() {
        recordPlays();
        Activity main = driver.launch();
        RecyclerView recent = main.findViewById(R.id.rv_recommend_download);
        assertEquals(View.VISIBLE, recent.getVisibility());
        assertEquals(2, recent.getAdapter().getItemCount());
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        // The recent row takes the focus first, and its first item is the imported game, which was
        // played last.
        assertEquals("fl_recommend_download_container", driver.focusedId());
        driver.key("DPAD_CENTER");
        Intent loading = driver.lastStarted(LoadingActivity.class);
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", loading.getStringExtra("romId"));
        assertEquals("normal", loading.getStringExtra("LOAD_MODE"));
    }

    @Test
    public void aDownloadedGameInTheRecentRowOpensItsDetails() {
        recordPlays();
        driver.launch();
        driver.key("DPAD_DOWN");
        driver.key("DPAD_DOWN");
        // One right moves to the second item, the downloaded game 10004.
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof GameDetailsActivity);
        assertEquals("10004", driver.front().getIntent().getStringExtra("INTENT_KEY"));
    }

    /** A downloaded game played first, then an imported one, recorded as the app does before it starts a game. */
    private static void recordPlays() {
        // Recorded first, so in the recent row it follows the imported game.
        UserInfoUtils.Companion.addGamesPlayedToList(new DownloadBean(1, 1, "10004", "Star Lancer", "Shooter", "SFC",
                "128.0KB", "128.0KB", null, 100, "/data/Roms/star_lancer.sfc", "", "English", null, 0));
        // The first argument is the id that the loading intent carries as romId.
        UserInfoUtils.Companion.addGamesPlayedToList(new LocalGameEntity("9e107d9d372bb6826bd81d3542a419d6", "FC",
                "pixel_quest.nes", "/data/Roms/Import/pixel_quest.nes", 24592));
    }
}
