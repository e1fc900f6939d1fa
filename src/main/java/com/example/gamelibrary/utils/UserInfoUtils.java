/*
 * Stores and reads back user and app state through SPUtils, with one getter/setter pair per fixed
 * key: the login token, nickname, user info, core list, state index, game names, online server,
 * theme, advertising info, local games and the stamps for the assets, autoconfig, info and
 * overlays zips. Values pass through unchanged, apart from findLocalGameByMD5. That method parses
 * a JSON list of local games and checks each candidate's file on disk. Each getter only sees what
 * its setter wrote under the same key string.
 */
package com.example.gamelibrary.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.gamelibrary.entity.LocalGameEntity;

import java.io.File;
import java.util.List;

/**
 * <p/>
 * 用户信息工具类
 */
public class UserInfoUtils {

    // token
    public static boolean isLogin() {
        // Login state depends only on whether the stored token is non-empty. TextUtils.isEmpty
        // treats both null and "" as logged out, so no separate null test is needed.
        String token = SPUtils.decodeString("TOKEN");
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    /**
     * Writes under the same TOKEN key that isLogin and getToken read, so storing a non-empty token
     * is what makes isLogin return true.
     */
    public static void setToken(String token) {
        SPUtils.encode("TOKEN", token);
    }

    public static String getToken() {
        return SPUtils.decodeString("TOKEN");
    }

    // userName
    public static String getUserNickname() {
        return SPUtils.decodeString("USER_NICKNAME");
    }

    public static void setUserNickname(String userName) {
        SPUtils.encode("USER_NICKNAME", userName);
    }

    // userInfo
    public static void setUserInfo(String userInfo) {
        SPUtils.encode("USER_INFO", userInfo);
    }

    public static String getUserInfo() {
        return SPUtils.decodeString("USER_INFO");
    }

    // 存储 自定义模拟器 调整排序，重置按钮 所需的 名字数组
    public static void setCoreList(String json) {
        SPUtils.encode("CORE_LIST", json);
    }

    public static String getCoreList() {
        return SPUtils.decodeString("CORE_LIST");

    }

    //存储值 (用于判断 弹出的状态)
    public static void setStateIndex(int stateIndex) {
        // Stored as an int, unlike most entries here, so it must be read back with getStateIndex,
        // which uses decodeInt on the same key.
        SPUtils.encode("STATE_INDEX", stateIndex);

    }

    public static int getStateIndex() {
        return SPUtils.decodeInt("STATE_INDEX");

    }

    // 存储 所有游戏名字
    public static void setAllGameName(String json) {
        SPUtils.encode("GAME_NAME", json);
    }

    public static String getAllGameName() {
        return SPUtils.decodeString("GAME_NAME");

    }


    // 存储 isOnlineServerSelected 在线服务器 选中状态
    public static void setOnlineServer(String mode) {
        SPUtils.encode("ONLINE_SERVER", mode);
    }

    public static String getOnlineServer() {
        return SPUtils.decodeString("ONLINE_SERVER");
    }


    // 存储 模式状态
    public static void setThemeMode(String mode) {
        SPUtils.encode("THEME_MODE", mode);
    }

    public static String getThemeMode() {
        return SPUtils.decodeString("THEME_MODE");
    }


    // 存储 广告信息
    public static void setAdvertiseInfo(String advertiseInfo) {
        SPUtils.encode("ADVERTISE_INFO", advertiseInfo);
    }

    public static String getAdvertiseInfo() {
        return SPUtils.decodeString("ADVERTISE_INFO");

    }


    //存储 本地游戏
    public static void setLocalGames(String localGames) {
        SPUtils.encode("LOCAL_GAMES", localGames);
    }

    public static String getLocalGames() {
        return SPUtils.decodeString("LOCAL_GAMES");

    }



    /**
     * Returns the first stored game whose ROM MD5 equals targetMD5 and whose game file still
     * exists on disk. Returns null when the stored string is empty or no entry qualifies.
     */
    public static LocalGameEntity findLocalGameByMD5(String targetMD5) {
        // The JSON list comes from SaveLocalGameListUtils.getLocalGames, not from getLocalGames in
        // this class.
        String localGameJsonString = SaveLocalGameListUtils.getLocalGames();

        if (localGameJsonString.isEmpty()) {
            return null;
        }

        // fastjson parses the whole array into LocalGameEntity objects on every call; nothing is
        // cached between lookups.
        List<LocalGameEntity> localGameEntities = JSON.parseArray(localGameJsonString, LocalGameEntity.class);

        // A matching MD5 whose file is gone does not end the search. If two entries share an MD5
        // and only the second path exists, the second entry is returned.
        for (LocalGameEntity entity : localGameEntities) {
            // String.equals makes the comparison case-sensitive, so an upper-case and a lower-case
            // hash of the same ROM do not match.
            if (entity.getRomMd5().equals(targetMD5)) {
                String gamePath = entity.getGamePath();
                File file = new File(gamePath);
                if (file.exists()) {
                    return entity;
                }
            }
        }

        return null; // 没有找到匹配项
    }

    // 存储 assets  的zip 文件 的 更新时间
    public static void setAssetsTime(String assetsTime) {
        SPUtils.encode("ASSETS_TIME", assetsTime);
    }

    public static String getAssetsTime() {
        return SPUtils.decodeString("ASSETS_TIME");

    }

    //assets 存储 版本更新 assets.zip
    public static void setAssetsZIPVersion(String assetsZIP) {
        // The four ZIPVersion pairs only record a value per archive (assets, autoconfig, info,
        // overlays); they do no extraction themselves.
        SPUtils.encode("ASSETS_ZIP_VERSION", assetsZIP);
    }

    public static String getAssetsZIPVersion() {
        return SPUtils.decodeString("ASSETS_ZIP_VERSION");

    }
    //存储版本更新 autoconfig
    public static void setAutoConfigZIPVersion(String autoConfigZIP) {
        SPUtils.encode("AUTO_CONFIG_ZIP_VERSION", autoConfigZIP);
    }

    public static String getAutoConfigZIPVersion() {
        return SPUtils.decodeString("AUTO_CONFIG_ZIP_VERSION");

    }

    //存储版本更新 info
    public static void setInfoZIPVersion(String infoZIP) {
        SPUtils.encode("INFO_ZIP_VERSION", infoZIP);
    }

    public static String getInfoZIPVersion() {
        return SPUtils.decodeString("INFO_ZIP_VERSION");

    }

    //存储版本更新 overlays
    public static void setOverlaysZIPVersion(String overlaysZIP) {
        SPUtils.encode("OVERLAYS_ZIP_VERSION", overlaysZIP);
    }

    public static String getOverlaysZIPVersion() {
        return SPUtils.decodeString("OVERLAYS_ZIP_VERSION");

    }




}
