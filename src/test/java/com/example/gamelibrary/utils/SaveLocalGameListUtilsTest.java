/*
 * Checks that saving a game list merges with the stored one by ROM md5 and that deleting a game
 * changes what is read back afterwards.
 */
package com.example.gamelibrary.utils;

import static org.junit.Assert.assertEquals;

import com.example.gamelibrary.entity.LocalGameEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SaveLocalGameListUtilsTest {

    @Test
    public void importsMergeWithEarlierOnesByMd5AndADeleteIsWrittenBack() {
        SaveLocalGameListUtils.setLocalGameList(Arrays.asList(game("a"), game("b")));
        // b is in both lists but appears once, and earlier entries keep their place: a, b, c.
        SaveLocalGameListUtils.setLocalGameList(Arrays.asList(game("b"), game("c")));
        assertEquals(Arrays.asList("a", "b", "c"), md5s());

        // A new entity with the same md5 is passed in, so the removal must match by md5, not by
        // object identity.
        SaveLocalGameListUtils.deleteLocalGame(game("b"));
        assertEquals(Arrays.asList("a", "c"), md5s());
    }

    private static LocalGameEntity game(String md5) {
        // Only the md5 matters to these checks; the path need not exist.
        return new LocalGameEntity(md5, "FC", md5 + ".nes", "/nowhere/" + md5 + ".nes", 1);
    }

    private static List<String> md5s() {
        List<String> md5s = new ArrayList<>();
        for (LocalGameEntity game : SaveLocalGameListUtils.getLocalGameList()) md5s.add(game.getRomMd5());
        return md5s;
    }
}
