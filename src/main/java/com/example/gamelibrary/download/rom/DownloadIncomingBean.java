/*
 * Carries the game details stored as JSON in each completed download task's extra string.
 * GameRomDb.saveRomDb parses that string into this bean with fastjson and copies most fields into
 * a GameRomEntity. setRomCoreName parses it with Gson, changes coreName and writes the JSON back.
 * Both parsers bind JSON keys to these properties by name, so renaming a field or accessor changes
 * which key it reads or writes.
 */
package com.example.gamelibrary.download.rom;

import java.io.Serializable;

public class DownloadIncomingBean implements Serializable {
    //分类
    private String categoryName;

    //游戏下载地址
    private String downloadUrl;

    //模拟器
    private String emulatorName;

    //文件大小
    private String fileSize;

    //游戏语言
    private String gameLanguage;

    //游戏名
    private String gameName;

    //游戏唯一id
    private String gameUid;

    //游戏封面
    private String imageUrl;

    //游戏核心
    private String coreName;

    /**
     * Lets a JSON parser create an empty bean before it fills the properties by name.
     */
    public DownloadIncomingBean() {
    }

    public DownloadIncomingBean(String categoryName, String downloadUrl, String emulatorName, String fileSize, String gameLanguage, String gameName, String gameUid, String imageUrl, String coreName) {
        this.categoryName = categoryName;
        this.downloadUrl = downloadUrl;
        this.emulatorName = emulatorName;
        this.fileSize = fileSize;
        this.gameLanguage = gameLanguage;
        this.gameName = gameName;
        this.gameUid = gameUid;
        this.imageUrl = imageUrl;
        this.coreName = coreName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getEmulatorName() {
        return emulatorName;
    }

    public void setEmulatorName(String emulatorName) {
        this.emulatorName = emulatorName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getGameLanguage() {
        return gameLanguage;
    }

    public void setGameLanguage(String gameLanguage) {
        this.gameLanguage = gameLanguage;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCoreName() {
        return coreName;
    }

    public void setCoreName(String coreName) {
        this.coreName = coreName;
    }

    /**
     * Lists every field in declaration order and prints unset ones as null.
     */
    @Override
    public String toString() {
        return "DownloadIncomingBean{" +
                "categoryName='" + categoryName + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", emulatorName='" + emulatorName + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", gameLanguage='" + gameLanguage + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameUid='" + gameUid + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", coreName='" + coreName + '\'' +
                '}';
    }
}
