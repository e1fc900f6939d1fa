/*
 * Keeps the imported game list as one JSON string under the key "IMPORT_GAME" through SPUtils,
 * converting with the shared Gson instance. Each change reads the whole list, edits it in memory
 * and writes the whole list back.
 */
package com.example.gamelibrary.utils;

import com.example.gamelibrary.entity.LocalGameEntity;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SaveLocalGameListUtils {

    /**
     * Merges list into the stored list. Stored entries equal to any new entry are dropped, the
     * rest keep their order, and the new entries are appended. For stored [A, B] and new [B, C],
     * resultSet is {A}, the kept list is [A], and [A, B, C] is saved. Equality and hashing come
     * from LocalGameEntity.
     */
    public static void setLocalGameList(List<LocalGameEntity> list) {
        List<LocalGameEntity> importGameList = getLocalGameList();
        if (importGameList == null) importGameList = new ArrayList<>();

        if (importGameList.isEmpty()) {
            SPUtils.encode("IMPORT_GAME", GsonFactory.getSingletonGson().toJson(list));
        } else {
            Set<LocalGameEntity> allSet = new HashSet<>(list);
            Set<LocalGameEntity> resultSet = new HashSet<>(importGameList);
            resultSet.removeAll(allSet);
            importGameList.retainAll(resultSet);
            importGameList.addAll(list);
            SPUtils.encode("IMPORT_GAME", GsonFactory.getSingletonGson().toJson(importGameList));
        }
    }

    /**
     * Returns the stored JSON text as it is, without parsing.
     */
    public static String getLocalGames () {
        return SPUtils.decodeString("IMPORT_GAME");
    }

    /**
     * May return null, which both callers in this class treat as an empty list.
     */
    public static List<LocalGameEntity> getLocalGameList() {
        String localGame = SPUtils.decodeString("IMPORT_GAME");
        Type type = new TypeToken<List<LocalGameEntity>>() {}.getType();
        return GsonFactory.getSingletonGson().fromJson(localGame, type);
    }

    /**
     * Deletes the game file from disk, then removes the first list entry equal to localGame and
     * saves. The entry is removed whatever delete returns. Nothing happens when the stored list is
     * null or empty.
     */
    public static void deleteLocalGame(LocalGameEntity localGame) {
        List<LocalGameEntity> importGameList = getLocalGameList();
        if (importGameList == null || importGameList.isEmpty()) return;
        File file = new File(localGame.getGamePath());
        file.delete();
        importGameList.remove(localGame);
        SPUtils.encode("IMPORT_GAME", GsonFactory.getSingletonGson().toJson(importGameList));
    }

}
