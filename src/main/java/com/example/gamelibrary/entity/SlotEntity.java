/*
 * Plain bean for one save slot: slot, img, fileName, time, path, core_name and bytes, each with a
 * getter and setter.
 */
package com.example.gamelibrary.entity;

/**
 * One local save slot; time is in milliseconds.
 */
public class SlotEntity {
    private int slot;
    private String img;
    private String fileName;
    private long time;
    private String path;
    private String core_name;
    private long bytes;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The accessors keep the underscore, so bean introspection derives the property name
     * core_name, the same as the field.
     */
    public String getCore_name() {
        return core_name;
    }

    public void setCore_name(String core_name) {
        this.core_name = core_name;
    }

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }
}
