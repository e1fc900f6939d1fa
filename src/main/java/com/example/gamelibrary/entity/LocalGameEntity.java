/*
 * Describes one game added from local storage. GameRomDb parses a saved JSON array of these and
 * turns each into a GameRomEntity, with romMd5 as its game id and gamePath as its file path.
 * Equality rests on the MD5 alone.
 */
package com.example.gamelibrary.entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * 本地游戏实体
 */
public class LocalGameEntity implements Serializable {

    private String romMd5;//rom文件的md5
    private String emuName;//模拟器
    private String gameName;//游戏名
    private String gamePath;//游戏路径
    private String coverImage;//封面
    private long fileSize;

    public LocalGameEntity() {
    }

    /**
     * Leaves coverImage null; setCoverImage fills it later.
     */
    public LocalGameEntity(String romMd5, String emuName, String gameName, String gamePath, long fileSize) {
        this.romMd5 = romMd5;
        this.emuName = emuName;
        this.gameName = gameName;
        this.gamePath = gamePath;
        this.fileSize = fileSize;
    }

    public String getRomMd5() {
        return romMd5;
    }

    public void setRomMd5(String romMd5) {
        this.romMd5 = romMd5;
    }

    public String getEmuName() {
        return emuName;
    }

    public void setEmuName(String emuName) {
        this.emuName = emuName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGamePath() {
        return gamePath;
    }

    public void setGamePath(String gamePath) {
        this.gamePath = gamePath;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /** The same ROM (same MD5) is the same game. */
    @Override
    public boolean equals(Object o) {
        // Because the check uses instanceof, a subclass instance with the same MD5 counts as
        // equal. Two entries that both have a null MD5 are also equal to each other.
        return o instanceof LocalGameEntity && Objects.equals(romMd5, ((LocalGameEntity) o).romMd5);
    }

    @Override
    public int hashCode() {
        // Matches equals: Objects.hashCode gives 0 for a null MD5, so entries without one still
        // hash alike in sets and maps.
        return Objects.hashCode(romMd5);
    }
}
