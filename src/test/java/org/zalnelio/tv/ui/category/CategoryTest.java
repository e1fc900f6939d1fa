/*
 * Robolectric tests of the Category tab, reached with two right presses from the first main tab.
 * The first test picks a platform filter and then a genre filter with center presses. After each,
 * it reads the game names bound in the grid's attached children. The second test moves down past
 * the filter rows into the grid. It checks that right and left presses wrap from the end of one
 * row of games to the start of the next, and back.
 */
package org.zalnelio.tv.ui.category;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zalnelio.tv.AppDriver;
import org.zalnelio.tv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        driver.close();
    }

    @Test
    public void choosingAPlatformAndAGenreNarrowsTheGrid() {
        driver.launch();
        // Down from the tab title lands on the first platform filter, ALL.
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN");
        assertEquals("ALL", focusedText());
        keys("DPAD_RIGHT", "DPAD_CENTER");
        assertEquals("FC", focusedText());
        // FC narrows the grid to three games, and adding Puzzle keeps only the one that matches
        // both filters.
        assertEquals(Arrays.asList("Pixel Quest", "Block Drop", "Turbo Lane"), shownGames());
        keys("DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
        assertEquals("Puzzle", focusedText());
        assertEquals(Arrays.asList("Block Drop"), shownGames());
    }

    @Test
    public void dpadWrapsBetweenRowsOfGamesBelowTheFilters() {
        driver.launch();
        // Six down presses from the tab bar pass the filter rows and reach the first game card.
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        assertEquals("Pixel Quest", focusedGame());
        // Four right presses reach the end of the first row. One more goes to the first game of
        // the next row, and left returns.
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT");
        assertEquals("Garden Gems", focusedGame());
        keys("DPAD_RIGHT");
        assertEquals("Knight Run", focusedGame());
        keys("DPAD_LEFT");
        assertEquals("Garden Gems", focusedGame());
    }

    private void keys(String... names) {
        for (String name : names) driver.key(name);
    }

    private String focusedText() {
        return ((TextView) driver.front().getWindow().getDecorView().findFocus()).getText().toString();
    }

    private String focusedGame() {
        View focus = driver.front().getWindow().getDecorView().findFocus();
        // The focused view is a whole game card, so its name is read from the tv_game_name view
        // inside it.
        return ((TextView) focus.findViewById(R.id.tv_game_name)).getText().toString();
    }

    private List<String> shownGames() {
        RecyclerView grid = driver.front().findViewById(R.id.rv_category_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_game_name);
            // Children without a game-name view are skipped, so only game cards are listed, in
            // child order.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }
}
