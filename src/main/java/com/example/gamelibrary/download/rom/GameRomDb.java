/*
 * Keeps one in-memory list of playable games, rebuilt from two sources. The first is completed
 * download tasks from the Aria download library, whose extra JSON string is read as a
 * DownloadIncomingBean. The second is locally added games, read from a saved JSON array of
 * LocalGameEntity. saveRomDb clears and refills the list on a ThreadUtils worker, while the
 * lookups scan it on the caller's thread; all of them lock the single instance, so none of these
 * scans sees the list half rebuilt. Lookups find nothing until the first refill task has run.
 */
package com.example.gamelibrary.download.rom;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.example.gamelibrary.entity.LocalGameEntity;
import com.example.gamelibrary.utils.SaveLocalGameListUtils;
import com.example.gamelibrary.utils.ThreadUtils;
import com.hjq.gson.factory.GsonFactory;

import java.util.ArrayList;
import java.util.List;

public class GameRomDb {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile GameRomDb instance;

    /**
     * Downloaded games are added before local ones, so when both share an id the lookups return
     * the downloaded entry.
     */
    private final List<GameRomEntity> dbList = new ArrayList<>();

    private GameRomDb() {
    }

    public static GameRomDb getInstance(){
        if (instance == null){
            synchronized (GameRomDb.class){
                if (instance == null){
                    instance = new GameRomDb();
                }
            }
        }
        return instance;
    }
    /**
     * Returns the live list, not a copy. Callers see it cleared and refilled whenever saveRomDb
     * runs, so they iterate it holding this GameRomDb's lock, as the methods here do.
     */
    public List<GameRomEntity> getAllList(){
        return dbList;
    }

    public void saveRomDb(Context context){
        // The body runs later on a worker thread, so a lookup made right after this call may still
        // see the previous list. The lock is taken inside the task, so the clear and the refill
        // form one step for locked readers.
        ThreadUtils.getInstance().execute(() -> { synchronized (GameRomDb.this) {
            dbList.clear();
           // A null or empty result leaves no downloaded entries, but local games are still loaded
           // below.
           List<DownloadEntity> downloadEntities = Aria.download(context).getAllCompleteTask();
           if (downloadEntities != null && !downloadEntities.isEmpty()){
               for (DownloadEntity downloadEntity : downloadEntities) {
                   // The task's extra string must hold the bean's JSON, but the id and the file
                   // path come from the task itself.
                   DownloadIncomingBean incomingBean = JSON.parseObject(downloadEntity.getStr(), DownloadIncomingBean.class);
                   GameRomEntity gameRomEntity = new GameRomEntity();
                   gameRomEntity.setId(downloadEntity.getId());
                   gameRomEntity.setGameId(incomingBean.getGameUid());
                   gameRomEntity.setCateName(incomingBean.getCategoryName());
                   gameRomEntity.setEmuName(incomingBean.getEmulatorName());
                   gameRomEntity.setLanguage(incomingBean.getGameLanguage());
                   gameRomEntity.setGameName(incomingBean.getGameName());
                   gameRomEntity.setIcon(incomingBean.getImageUrl());
                   gameRomEntity.setFileUrl(incomingBean.getDownloadUrl());
                   gameRomEntity.setCoreName(incomingBean.getCoreName());
                   //本地文件路径
                   gameRomEntity.setGamePath(downloadEntity.getFilePath());

                   System.out.println("下载的游戏："+gameRomEntity.toString());
                   dbList.add(gameRomEntity);
               }
           }
            //加载本地的游戏数据
           String gameListData = SaveLocalGameListUtils.getLocalGames();
           // A missing or empty saved list skips this part and leaves only downloaded games.
           if (!TextUtils.isEmpty(gameListData)){
               List<LocalGameEntity> localGameEntities = JSON.parseArray(gameListData, LocalGameEntity.class);
               if (localGameEntities != null && !localGameEntities.isEmpty()){
                   for (LocalGameEntity localGameEntity : localGameEntities) {
                       GameRomEntity gameRomEntity = new GameRomEntity();
                       // Local games have no uid, so the ROM MD5 becomes the game id. The local
                       // path fills both fileUrl and gamePath, and category, language and core
                       // start empty.
                       gameRomEntity.setGameId(localGameEntity.getRomMd5());
                       gameRomEntity.setCateName("");
                       gameRomEntity.setEmuName(localGameEntity.getEmuName());
                       gameRomEntity.setFileSize(localGameEntity.getFileSize());
                       gameRomEntity.setLanguage("");
                       gameRomEntity.setGameName(localGameEntity.getGameName());
                       gameRomEntity.setIcon(localGameEntity.getCoverImage());
                       gameRomEntity.setFileUrl(localGameEntity.getGamePath());
                       gameRomEntity.setCoreName("");
                       //本地文件路径
                       gameRomEntity.setGamePath(localGameEntity.getGamePath());

                       System.out.println("本地的游戏："+JSON.toJSONString(gameRomEntity));
                       dbList.add(gameRomEntity);
                   }
               }
           }
        }});
    }

    /**
     * Returns the first entry whose id equals gameId. It returns null when none matches or the
     * list is not filled yet. equals is called on each stored id, so every stored id must be
     * non-null.
     */
    public synchronized GameRomEntity getRomByGameId(String gameId){
        for (GameRomEntity gameRomEntity : dbList) {
            if (gameRomEntity.getGameId().equals(gameId)){
                return gameRomEntity;
            }
        }
        return null;
    }

    /**
     * Same scan as getRomByGameId, but it returns the entry's path, or an empty string instead of
     * null when nothing matches.
     */
    public synchronized String getRomFilePath(String gameId){
        for (GameRomEntity gameRomEntity : dbList) {
            if (gameRomEntity.getGameId().equals(gameId)){
                return gameRomEntity.getGamePath();
            }
        }
        return "";
    }

    /**
     * Changes the core in the in-memory entry first, then in the matching completed task's JSON,
     * rewritten with Gson and stored. Local games have no task, so only the in-memory entry changes
     * for them.
     */
    public void setRomCoreName(Context context, String gameId,String coreName){
        ThreadUtils.getInstance().execute(() ->{
            // Only the list edit holds the lock. The task update below runs unlocked, so the
            // in-memory core can change before the stored one does.
            synchronized (GameRomDb.this) {
                for (GameRomEntity gameRomEntity : dbList) {
                    if (gameRomEntity.getGameId().equals(gameId)){
                        gameRomEntity.setCoreName(coreName);
                        break;
                    }
                }
            }

            // Completed tasks are fetched again here because dbList holds no DownloadEntity, and
            // only a task record can be written back with update().
            List<DownloadEntity> downloadCompleteEntity = Aria.download(context).getAllCompleteTask();
            if (downloadCompleteEntity == null){
                return;
            }
            for (DownloadEntity downloadEntity : downloadCompleteEntity) {
                // Parsed with the Gson singleton, while saveRomDb uses fastjson. Only the first
                // task whose uid matches is rewritten and saved.
                DownloadIncomingBean incomingBean = GsonFactory.getSingletonGson().fromJson(downloadEntity.getStr(), DownloadIncomingBean.class);
                if (incomingBean.getGameUid().equals(gameId)){
                    incomingBean.setCoreName(coreName);
                    downloadEntity.setStr(GsonFactory.getSingletonGson().toJson(incomingBean));
                    downloadEntity.update();
                    break;
                }
            }

        });

    }
}
