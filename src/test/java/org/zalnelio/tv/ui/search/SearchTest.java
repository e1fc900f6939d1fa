/*
 * Drives the app under Robolectric with simulated key presses to check the search screen: typing
 * on its on-screen keyboard, the game and topic result lists and their empty views, opening a
 * game's or a topic's details, and Back deleting the word until the screen closes. The field key
 * remembers which keyboard key has focus, so moveTo can work out the D-pad presses. openSearch
 * sets key to 0, so it must run before type or moveTo. Result names come from the child views of
 * the rv_list inside the fragment of the given class.
 */
package org.zalnelio.tv.ui.search;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;
import org.zalnelio.tv.ui.gamedetails.GameDetailsActivity;
import org.zalnelio.tv.ui.main.MainActivity;
import org.zalnelio.tv.ui.search.fragment.SearchGameResultFragment;
import org.zalnelio.tv.ui.search.fragment.SearchTopicResultFragment;
import org.zalnelio.tv.ui.topic.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Keyboard keys in focus order on a six-column grid: index i sits in row i / 6 and column i %
     * 6, so 'R' (17) is row 2, column 5 and '1' (26) is row 4, column 2.
     */
    private static final String KEYS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
    private final AppDriver driver = new AppDriver();
    /**
     * KEYS index of the focused key; it is right only after openSearch and while every move on the
     * keyboard goes through moveTo.
     */
    private int key;

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void aTypedWordShowsGamesAndTopicsThatOpenTheirDetails() {
        openSearch();
        // 'R' (17) from 'A' (0) takes two DOWN and five RIGHT presses; 'A' then takes two UP and
        // five LEFT presses. Every expected name contains "ra" in some letter case.
        type("RA");
        assertEquals(asList("Orbit Racer", "Crate Pusher", "Rally Storm", "Street Brawl"), names(SearchGameResultFragment.class));
        assertEquals(asList("Racing", "Disc era"), names(SearchTopicResultFragment.class));
        // Right from the keyboard's last column reaches the first game.
        moveTo('F');
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof GameDetailsActivity);
        // The game details screen must receive this id under INTENT_KEY.
        assertEquals("10007", driver.front().getIntent().getStringExtra("INTENT_KEY"));
        driver.key("BACK");
        assertTrue(driver.front() instanceof SearchActivity);
        // These three moves start from wherever focus comes back to on return from the details
        // screen, so they depend on that restored focus reaching the first topic.
        driver.key("DPAD_UP");
        driver.key("DPAD_RIGHT");
        driver.key("DPAD_DOWN");
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof TopicDetailActivity);
        assertEquals("102", driver.front().getIntent().getStringExtra("INTENT_KEY_TOPIC_ID"));
        assertEquals("Racing", driver.front().getIntent().getStringExtra("INTENT_KEY_TITLE"));
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyViewAndBackDeletesUntilTheScreenCloses() {
        openSearch();
        // 'Z' (25) from 'A' takes four DOWN presses and one RIGHT, and '1' (26) is one more RIGHT.
        type("Z1");
        assertEquals(asList(), names(SearchGameResultFragment.class));
        assertEquals(asList(), names(SearchTopicResultFragment.class));
        assertTrue(showsEmptyView(SearchGameResultFragment.class));
        assertTrue(showsEmptyView(SearchTopicResultFragment.class));
        // Each Back removes the last character and reruns the search: "Z1" becomes "Z", which
        // finds the topic "Puzzles".
        driver.key("BACK");
        assertEquals("Z", word());
        assertEquals(asList("Puzzles"), names(SearchTopicResultFragment.class));
        driver.key("BACK");
        // With an empty word the screen shows the rv_new_share list instead of results.
        assertEquals("", word());
        View newShare = driver.front().findViewById(R.id.rv_new_share);
        assertEquals(View.VISIBLE, newShare.getVisibility());
        assertEquals(asList("Pixel Quest", "Block Drop", "Star Lancer", "Orbit Racer", "Moon Ninja", "Neon Drift"), names(newShare));
        // Back on an empty word leaves search and returns to the main screen.
        driver.key("BACK");
        assertTrue(driver.front() instanceof MainActivity);
    }

    @Test
    public void aFailedNewShareRequestTakesTheLoadingViewDown() {
        driver.launch();
        // Stopping the server before search opens makes the new-share request fail; only the
        // resulting views are checked.
        driver.server.stop();
        // Same keys as openSearch, without its focus checks and without resetting key, which
        // nothing here uses.
        driver.key("DPAD_UP");
        driver.key("DPAD_CENTER");
        assertEquals(View.GONE, driver.front().findViewById(R.id.progress_loading).getVisibility());
        assertEquals(asList(), names(driver.front().findViewById(R.id.rv_new_share)));
    }

    private void openSearch() {
        driver.launch();
        driver.key("DPAD_UP");
        // Up from the focus the app launches with must reach the search entry.
        assertEquals("view_search", driver.focusedId());
        driver.key("DPAD_CENTER");
        assertTrue(driver.front() instanceof SearchActivity);
        // Focus starts on a keyboard key, taken to be 'A' by setting key to 0; moveTo's check of
        // the focused text catches it if it is not.
        assertEquals("tv_key", driver.focusedId());
        key = 0;
    }

    private void type(String word) {
        for (char c : word.toCharArray()) {
            moveTo(c);
            driver.key("DPAD_CENTER");
        }
        // Only the end of the word is checked, so text already in the word does not fail the
        // check.
        assertTrue(word().endsWith(word));
    }

    /** Moves over the six-column keyboard from the key last focused. */
    private void moveTo(char c) {
        // c must be an uppercase letter or a digit, as only these are in KEYS.
        int to = KEYS.indexOf(c);
        // Rows are walked first, then columns, one press per step toward the target. Example: from
        // 'A' (0) to 'F' (5) the row loop does nothing and the column loop presses RIGHT five
        // times.
        for (int i = key / 6; i != to / 6; i += to / 6 > i ? 1 : -1) driver.key(to / 6 > i ? "DPAD_DOWN" : "DPAD_UP");
        for (int i = key % 6; i != to % 6; i += to % 6 > i ? 1 : -1) driver.key(to % 6 > i ? "DPAD_RIGHT" : "DPAD_LEFT");
        key = to;
        // The view with focus must be a TextView showing c, which proves key still matches the
        // real focus.
        assertEquals(String.valueOf(c), ((TextView) driver.front().getWindow().getDecorView().findFocus()).getText().toString());
    }

    private String word() {
        return ((TextView) driver.front().findViewById(R.id.tv_search_word)).getText().toString();
    }

    private View list(Class<? extends Fragment> type) {
        // Takes the first fragment of the wanted class among the activity's support fragments;
        // none gives an AssertionError.
        for (Fragment f : ((FragmentActivity) driver.front()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.requireView().findViewById(R.id.rv_list);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private List<String> names(Class<? extends Fragment> type) {
        return names(list(type));
    }

    private static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            // Only children with a tv_game_name count, so the empty view inside the list adds no
            // name and an empty result gives an empty list.
            TextView name = ((ViewGroup) list).getChildAt(i).findViewById(R.id.tv_game_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private boolean showsEmptyView(Class<? extends Fragment> type) {
        ArrayList<View> found = new ArrayList<>();
        list(type).findViewsWithText(found, "No content yet", View.FIND_VIEWS_WITH_TEXT);
        // isShown also needs every ancestor visible, so an empty view inside a hidden list does
        // not count.
        return !found.isEmpty() && found.get(0).isShown();
    }
}
