/*
 * Plain bean for one game's save index: gameId, romMd5, gameName, coverImage and its slots, each
 * with a getter and setter.
 */
package com.example.gamelibrary.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Local save index of one game, stored as JSON in archive/<gameId>.txt.
 */
public class ArchiveEntity {
    private String gameId;
    private String romMd5;
    private String gameName;
    private String coverImage;
    private List<SlotEntity> slots = new ArrayList<>();

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRomMd5() {
        return romMd5;
    }

    public void setRomMd5(String romMd5) {
        this.romMd5 = romMd5;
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

    public List<SlotEntity> getSlots() {
        return slots;
    }

    public void setSlots(List<SlotEntity> slots) {
        // A null list becomes a new empty one, so getSlots after this setter is never null. A
        // given list is kept itself, not copied, so later changes to it show here.
        this.slots = slots != null ? slots : new ArrayList<>();
    }
}
