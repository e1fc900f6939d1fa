/*
 * Holds one game entry as GameRomDb builds it, whether it came from a completed download or from
 * the local game list. The same fields hold values from different sources depending on where the
 * entry came from. GameRomDb sets only some of the fields and leaves the rest at their defaults,
 * so a 0 or null here often means the field was never filled.
 */
package com.example.gamelibrary.download.rom;

import java.io.Serializable;

public class GameRomEntity implements Serializable {
    /**
     * For a download, the task's id; local entries keep 0.
     */
    private long id;
    /**
     * Download entries store the game uid here and local ones the ROM MD5. GameRomDb matches
     * lookups and core changes on this field.
     */
    private String gameId;//游戏uid
    private String gameName;
    /**
     * GameRomDb never sets this; the cover address it copies goes into icon instead.
     */
    private String coverImage;
    private String emuId;
    private String emuName;
    private String cateName;
    private String language;//语言
    /**
     * Set only for local games, from LocalGameEntity. Download entries keep 0 because the incoming
     * bean's size is text and is not copied.
     */
    private long fileSize;
    /**
     * Empty for local games when built; setRomCoreName later changes it in place on the shared
     * entry.
     */
    private String coreName;
    /**
     * GameRomDb sets neither status nor the byte and percent counters below, so every entry it
     * builds holds 0 in each.
     */
    private int status;
    private long speedBytes;
    private long receivedBytes;
    private long totalBytes;
    private int percent;

    private String postsId;//帖子id
    private String genre;//游戏类型
    /**
     * Holds the download URL for downloaded games, but the local file path for local ones.
     */
    private String fileUrl;//游戏下载链接
    private String fileName;//文件名
    /**
     * For a download, the task's file path; getRomFilePath returns this value.
     */
    private String gamePath;
    private String icon;//游戏封面

    public GameRomEntity() {
    }

    /**
     * Sets the progress fields but not language, postsId, genre, fileUrl, fileName, gamePath or
     * icon, which stay null until set.
     */
    public GameRomEntity(long id, String gameId, String gameName, String coverImage, String emuId, String emuName, String cateName, long fileSize, String coreName, int status, long speedBytes, long receivedBytes, long totalBytes, int percent) {
        this.id = id;
        this.gameId = gameId;
        this.gameName = gameName;
        this.coverImage = coverImage;
        this.emuId = emuId;
        this.emuName = emuName;
        this.cateName = cateName;
        this.fileSize = fileSize;
        this.coreName = coreName;
        this.status = status;
        this.speedBytes = speedBytes;
        this.receivedBytes = receivedBytes;
        this.totalBytes = totalBytes;
        this.percent = percent;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getEmuId() {
        return emuId;
    }

    public void setEmuId(String emuId) {
        this.emuId = emuId;
    }

    public String getEmuName() {
        return emuName;
    }

    public void setEmuName(String emuName) {
        this.emuName = emuName;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getCoreName() {
        return coreName;
    }

    public void setCoreName(String coreName) {
        this.coreName = coreName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSpeedBytes() {
        return speedBytes;
    }

    public void setSpeedBytes(long speedBytes) {
        this.speedBytes = speedBytes;
    }

    public long getReceivedBytes() {
        return receivedBytes;
    }

    public void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPostsId() {
        return postsId;
    }

    public void setPostsId(String postsId) {
        this.postsId = postsId;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // GameRomDb logs downloaded entries in this text form, while it logs local entries as
        // JSON.
        return "GameRomEntity{" +
                "id=" + id +
                ", gameId='" + gameId + '\'' +
                ", gameName='" + gameName + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", emuId='" + emuId + '\'' +
                ", emuName='" + emuName + '\'' +
                ", cateName='" + cateName + '\'' +
                ", fileSize=" + fileSize +
                ", coreName='" + coreName + '\'' +
                ", status=" + status +
                ", speedBytes=" + speedBytes +
                ", receivedBytes=" + receivedBytes +
                ", totalBytes=" + totalBytes +
                ", percent=" + percent +
                ", language='" + language + '\'' +
                ", postsId='" + postsId + '\'' +
                ", genre='" + genre + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", fileName='" + fileName + '\'' +
                ", gamePath='" + gamePath + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
